// Stand-in for the sharing service's cocos2d-x controller: plain.
package com.umeng.social;

import android.content.Intent;

public class CCUMSocialController {
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
