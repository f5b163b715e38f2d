/*
 * Builds paths inside an "update" folder under the app's private files directory; "update.apk"
 * maps to that folder's update.apk. The folder is not created here.
 */
package qualeren.sharep.update;

import android.content.Context;

import java.io.File;

/**
 * 更新文件的存放位置：应用私有目录下的 update
 */
class UpdatePathHelper {
    static String resolvePath(Context context, String name) {
        return new File(new File(context.getFilesDir(), "update"), name).getAbsolutePath();
    }
}
