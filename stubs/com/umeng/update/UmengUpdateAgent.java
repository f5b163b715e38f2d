// Stand-in for the update service: plain.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}
}
