/*
 * Main game activity that hosts the Cocos2d-x engine and wires it to the ad and online SDK, KTPlay
 * and Umeng. onCreate loads the KTPlay native libraries and initialises KengSDK before the engine
 * starts. It then passes the review flag, channel, package name and an optional music state to
 * native code through JniUtils, and registers a reward-ad listener. Lifecycle calls go on to
 * KengSDK, KTPlay and JniUtils, and a full wake lock is held between onResume and onPause.
 */
package com.dorletor.kengbeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.dorletor.kengbeng.utils.JniUtils;
import com.dorletor.kengbeng.utils.UmengUtil;
import com.ktplay.open.KTPlay;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.umeng.social.CCUMSocialController;

import kengsdk.dorletor.ad.AdRewarListener;
import kengsdk.dorletor.agent.KengSDK;
import kengsdk.dorletor.agent.activity.ExtensionActivity;
import kengsdk.dorletor.agent.taskhandler.AdTaskHandler;
import kengsdk.dorletor.agent.taskhandler.OnlineTaskHandler;
import kengsdk.dorletor.agent.util.Utils;
import kengsdk.dorletor.general.RUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity implements
		ExtensionActivity {
	public static String NO_NETWORK_TXT;

	/**
	 * Static, so helpers such as showToast reach the last created activity; null before onCreate.
	 */
	public static Context mContext = null;
	public UmengUtil umengUtils;
	private static Activity mActivity;

	private static final String TAG = "===KengBeng===";

	/**
	 * -1 means no sound request has arrived; onSoundChangeRequest sets it.
	 */
	private int soundState = -1;

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Native libraries and KengSDK are set up before super.onCreate, which starts the engine.
		System.loadLibrary("KTPlay");
		System.loadLibrary("KTAccountmanager");
		System.loadLibrary("KTFriendship");
		System.loadLibrary("KTLeaderboard");

		KengSDK.init(this);

		super.onCreate(savedInstanceState);
		System.out.println("初始化审核状态" + OnlineTaskHandler.isReview() + " "
				+ OnlineTaskHandler.getOnlineString("isReview"));

		powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen stays on only while the game
		// is in the foreground.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Lock");

		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		mContext = this;
		mActivity = this;

		MobClickCppHelper.init(this);
		KTPlay.startWithAppKey(mActivity, "YOUR_KTPLAY_APP_KEY",
				"YOUR_KTPLAY_APP_SECRET");
		umengUtils = UmengUtil.shareUmengUtil();
		NO_NETWORK_TXT = this.getString(R.string.network_not_available);

		OnlineTaskHandler.getOnlineInteger("deadNum");
		System.out.print("游戏开始");

		JniUtils.shareJniUtils();

		JniUtils.setReview(OnlineTaskHandler.isReview());
		JniUtils.setChannelStr(RUtils.getMetaDataKey(this, "KENG_CHANNEL"));
		System.out.print(mContext.getPackageName());
		JniUtils.setPageStr(mContext.getPackageName());
		// Applies music only if a sound request set soundState before this point: 1 turns music
		// on, any other value turns it off.
		if (soundState != -1) {
			if (soundState == 1) {
				JniUtils.setMusic(true);
			} else {
				JniUtils.setMusic(false);
			}
		}

		// A finished reward ad reports item 3004 with success code 1 to native code, the same call
		// a purchase uses.
		AdTaskHandler.getInstance().setAdRewardListener(new AdRewarListener() {

			@Override
			public void onRewar() {
				JniUtils.purchaseSuccess(1, 3004);
				Utils.showLongToast(AppActivity.this, "恭喜，您获取了生命的加成，又有新的活力了！");
			}

			@Override
			public void onError() {
				Utils.showLongToast(AppActivity.this, "抱歉，暂时无法领取，请稍后再试！");
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KengSDK.getInstance().destroy();
		JniUtils.shareJniUtils();
		JniUtils.destory();

	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Activity shareContent() {
		return mActivity;
	}

	@Override
	protected void onResume() {

		super.onResume();

		KengSDK.getInstance().resume();
		KTPlay.onResume(mContext);
		JniUtils.shareJniUtils().onResume();

		wakeLock.acquire();

	}

	@Override
	protected void onPause() {

		// The SDK is paused before super.onPause; onResume resumes it after super.onResume.
		KengSDK.getInstance().pause();

		super.onPause();

		KTPlay.onPause(mContext);
		JniUtils.shareJniUtils().onPause();
		wakeLock.release();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both the social controller and the SDK, whatever the request code.
		CCUMSocialController.onActivityResult(requestCode, resultCode, data);
		KengSDK.getInstance().activityResult(requestCode, resultCode, data);

	}

	/**
	 * Uses the static context, so it needs onCreate to have run.
	 */
	public static void showToast(String string) {
		Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();

	}

	public static void showLog(String string) {
		Log.d(TAG, string);
	}

	@Override
	public void onSoundChangeRequest(Number state) {
		// The cast throws ClassCastException if the Number is not an Integer.
		soundState = (Integer) state;

	}

}
