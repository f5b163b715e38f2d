// Stand-in for the analytics service (the served 6.0.1 lacks updateOnlineConfig): plain.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
