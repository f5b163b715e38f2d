// Stand-in for the maker's SDK (kengsdk): reads the app's manifest meta-data.
package kengsdk.dorletor.general;

import android.content.Context;
import android.content.pm.PackageManager;

public class RUtils {
	public static String getMetaDataKey(Context context, String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
