/*
 * Device and app details held in static fields. They are empty strings until init fills them from
 * the context and Build.
 */
package qualeren.sharep.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 默认的设备信息
 */
class UpdateConfig {
    static String DEFAULT_APP_ID = "";
    static String OS_VERSION = "";
    static String DEVICE = "";
    static String OEM = "";
    static String APP_VERSION = "";

    /**
     * Must run before the fields are read; a second call overwrites the earlier values.
     */
    static void init(Context context) {
        DEFAULT_APP_ID = context.getPackageName();
        OS_VERSION = Build.VERSION.RELEASE;
        DEVICE = Build.MODEL;
        OEM = Build.MANUFACTURER;
        try {
            APP_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
