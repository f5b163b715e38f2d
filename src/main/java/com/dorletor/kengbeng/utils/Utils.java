/*
 * Each method reads the subscriber ID from TelephonyManager and returns true only when it begins
 * with that method's prefixes; a null or empty ID gives false.
 */
package com.dorletor.kengbeng.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Utils {

	/**
	 * Three prefixes are accepted here: an ID starting with 46002 returns true, while one starting
	 * with 46001 returns false.
	 */
	public static boolean isChinaMobile(Context context) {

		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telMgr.getSubscriberId();
		if (!TextUtils.isEmpty(imsi)
				&& (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi
						.startsWith("46007")))
			return true;
		return false;
	}

	public static boolean isChinaUnicom(Context context) {

		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telMgr.getSubscriberId();

		if (!TextUtils.isEmpty(imsi) && imsi.startsWith("46001"))
			return true;
		return false;
	}

	public static boolean isChinaTelecom(Context context) {

		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telMgr.getSubscriberId();

		if (!TextUtils.isEmpty(imsi) && imsi.startsWith("46003"))
			return true;
		return false;
	}

}
