// Stand-in for the push service: no device is registered here, so there is no registration id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return null;
	}
}
