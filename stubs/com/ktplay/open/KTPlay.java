// Stand-in for the KTPlay community service: plain.
package com.ktplay.open;

import android.app.Activity;
import android.content.Context;

public class KTPlay {
	public static void startWithAppKey(Activity activity, String appKey, String appSecret) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
