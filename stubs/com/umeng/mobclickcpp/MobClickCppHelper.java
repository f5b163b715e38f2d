// Stand-in for the analytics service's cocos2d-x helper: plain.
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {
	public static void init(Context context) {
	}
}
