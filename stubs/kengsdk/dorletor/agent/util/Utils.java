// Stand-in for the maker's SDK (kengsdk): the channel from the manifest, and a long toast.
package kengsdk.dorletor.agent.util;

import android.content.Context;
import android.widget.Toast;

import kengsdk.dorletor.general.RUtils;

public class Utils {
	public static String getChannel(Context context) {
		return RUtils.getMetaDataKey(context, "KENG_CHANNEL");
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
