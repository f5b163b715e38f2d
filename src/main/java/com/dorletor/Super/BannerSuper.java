/*
 * Abstract base for a banner provider; the constructor stores the activity and then calls init,
 * and onPause and onResume are optional no-op hooks.
 */
package com.dorletor.Super;

import android.app.Activity;

public abstract class BannerSuper {
	/**
	 * Static and starting true, shared by all banner subclasses, unlike the AdSuper flag, which
	 * starts false.
	 */
	public static boolean loadstates = true;

	protected Activity mActivity;

	public BannerSuper(Activity activity) {

		mActivity = activity;
		init();
	}

	public boolean getLoadstates() {
		return loadstates;
	}

	public abstract void init();

	public abstract void showBanner(int position);

	public abstract void closeBanner();

	public abstract void destroy();

	public void onPause() {

	}

	public void onResume() {

	}
}
