/*
 * Abstract base for an in-app purchase provider that stores the activity and purchase listener
 * before calling init.
 */
package com.dorletor.Super;

import android.app.Activity;

public abstract class ShopSuper {

	/**
	 * Static, so each new ShopSuper overwrites the activity and listener seen by every existing
	 * instance.
	 */
	protected static Activity mActivity;

	protected static OnPurchaseSuccessListener onPurchaseSuccessListener;

	public ShopSuper(Activity activity, OnPurchaseSuccessListener listener) {
		onPurchaseSuccessListener = listener;
		mActivity = activity;
		init();
	}

	public abstract void init();

	public abstract void shop(String orderid);

	public abstract void onResume();

	public abstract void onPause();

}
