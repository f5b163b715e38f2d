/*
 * Abstract base for an ad provider that keeps the hosting activity and runs the subclass's init
 * from the constructor.
 */
package com.dorletor.Super;

import android.app.Activity;

public abstract class AdSuper {
	/**
	 * Static, so one flag is shared by every AdSuper subclass and instance; it starts false.
	 */
	public static boolean loadstates = false;

	protected Activity mActivity;

	public AdSuper(Activity activity) {

		mActivity = activity;
		init();
	}

	public boolean getLoadstates() {
		return loadstates;
	}

	public abstract void init();

	public abstract void updateLoadstates();

	public abstract void showAd();

	public void closeAd() {

	}

	public abstract void destory();
}
