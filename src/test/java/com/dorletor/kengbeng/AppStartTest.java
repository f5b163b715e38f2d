/*
 * Runs the app's start path under Robolectric, with native calls recorded by ShadowJniUtils.
 * Application.onCreate turns the manifest channel into SDK rules. SplashActivity copies share
 * pictures to external storage and then starts AppActivity, which joins the SDK and the native
 * game and holds a wake lock while resumed. Developer replies from the feedback agent lead to a
 * toast and the feedback screen. Static maps such as RuleHandler.rules and
 * OnlineTaskHandler.settings outlive each test, so tests clear them themselves.
 */
package com.dorletor.kengbeng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.dorletor.kengbeng.utils.UmengUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import kengsdk.dorletor.agent.KengSDK;
import kengsdk.dorletor.agent.taskhandler.AdTaskHandler;
import kengsdk.dorletor.agent.taskhandler.OnlineTaskHandler;
import kengsdk.dorletor.agent.taskhandler.rules.RuleHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniUtils.class)
public class AppStartTest {

	@Test
	public void channelDecidesTheRules() {
		Application app = (Application) RuntimeEnvironment.getApplication();
		// Cleared before each onCreate so the assertions see only that run's rules.
		RuleHandler.rules.clear();
		app.onCreate();
		assertEquals(Boolean.TRUE, RuleHandler.rules.get("isInitAndGame"));
		assertEquals(Boolean.TRUE, RuleHandler.rules.get("isInitUnicom"));
		assertNull(RuleHandler.rules.get("isDisableThirdPartyExit"));

		// Rewrites the KENG_CHANNEL meta-data in the shadowed package info. With "other", the two
		// init rules are gone and only isDisableThirdPartyExit is set.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("KENG_CHANNEL", "other");
		RuleHandler.rules.clear();
		app.onCreate();
		assertEquals(Collections.singletonMap("isDisableThirdPartyExit", true), RuleHandler.rules);
	}

	@Test
	public void splashCopiesPicturesThenStartsTheGame() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File kept = new File(Environment.getExternalStorageDirectory(), "share_weixin_en.png");
		// A one-byte file is already present, to show that the splash leaves existing pictures
		// untouched.
		Files.write(kept.toPath(), new byte[] { 1 });
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		File icon = new File(Environment.getExternalStorageDirectory(), "weixin_icon.png");
		// Pictures not yet present are copied byte for byte from the assets.
		assertArrayEquals(splash.getAssets().open("weixin_icon.png").readAllBytes(), Files.readAllBytes(icon.toPath()));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "share_weixin_cn.png").exists());
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(kept.toPath()));
		// The splash fills these statics from the test app's package info.
		assertEquals("com.dorletor.kengbeng", SplashActivity.packageName);
		assertEquals("1.0", SplashActivity.versionName);
		assertEquals(1, SplashActivity.versionCode);

		// At one second AppActivity has not started yet. The polling then allows up to 40 × 50 ms,
		// two more seconds, for it to start.
		Thread.sleep(1000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Intent next = null;
		for (int i = 0; i < 40 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once the game has been started.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameActivityJoinsSdkAndNativeGame() throws ReflectiveOperationException {
		// Set before launch because startup reads it, shown by the recorded setReview true;
		// cleared right after because settings is static.
		OnlineTaskHandler.settings.put("isReview", "true");
		ActivityController<AppActivity> controller = ShadowJniUtils.launch();
		AppActivity activity = controller.get();
		OnlineTaskHandler.settings.clear();

		assertEquals(activity, KengSDK.getInstance().activity);
		assertEquals(activity.getString(R.string.network_not_available), AppActivity.NO_NETWORK_TXT);
		// The three native calls made during startup, in order; the channel string is "play" in
		// the test app.
		assertEquals(Arrays.asList("setReview true", "setChannelStr play", "setPageStr com.dorletor.kengbeng"),
				ShadowJniUtils.calls);
		assertTrue(activity.wakeLock.isHeld());

		// The reward callback pays item 3004 through purchaseSuccess as the fourth recorded call
		// and shows a toast. onError only toasts, so the count stays at 4.
		AdTaskHandler.getInstance().rewardListener.onRewar();
		assertEquals("purchaseSuccess 1 3004", ShadowJniUtils.calls.get(3));
		assertEquals("恭喜，您获取了生命的加成，又有新的活力了！", ShadowToast.getTextOfLatestToast());
		AdTaskHandler.getInstance().rewardListener.onError();
		assertEquals("抱歉，暂时无法领取，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals(4, ShadowJniUtils.calls.size());

		// The wake lock is released on pause.
		controller.pause();
		assertFalse(activity.wakeLock.isHeld());
		controller.stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void developerRepliesOpenFeedback() throws Exception {
		AppActivity activity = ShadowJniUtils.launch().get();
		// agent is private, so it is read by reflection to reach the default conversation's
		// listener.
		Field agent = UmengUtil.class.getDeclaredField("agent");
		agent.setAccessible(true);
		Conversation.SyncListener listener = ((FeedbackAgent) agent.get(activity.umengUtils))
				.getDefaultConversation().listener;

		// An empty reply list produces neither a toast nor a started activity.
		listener.onReceiveDevReply(Collections.<DevReply>emptyList());
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// A single reply is enough for the replied toast and for the feedback screen, started from
		// the application context.
		listener.onReceiveDevReply(Collections.singletonList(new DevReply()));
		assertEquals(activity.getString(R.string.replayed), ShadowToast.getTextOfLatestToast());
		assertEquals(FeedbackAgent.ACTION_FEEDBACK,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
