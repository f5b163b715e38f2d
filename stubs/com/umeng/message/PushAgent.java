// Stand-in for the push service: plain.
package com.umeng.message;

import android.content.Context;

/**
 * Every call here does nothing, unlike the push service, whose enable turns on push for the
 * device.
 */
public class PushAgent {
	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}
