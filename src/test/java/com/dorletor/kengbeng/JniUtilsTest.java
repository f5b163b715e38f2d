/*
 * Drives JniUtils.callJava with the JSON commands the native game sends, each naming a group, a
 * func and an attr object. Every test runs against a freshly launched AppActivity. Outcomes are
 * read from started intents, toasts, SDK handler singletons and the native calls ShadowJniUtils
 * records. Static handler state changed by a test is reset by that same test.
 */
package com.dorletor.kengbeng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorletor.Logic.AdLogic;
import com.dorletor.Logic.WallLogic;
import com.dorletor.Wall.OfferWall;
import com.dorletor.kengbeng.utils.JniUtils;
import com.dorletor.kengbeng.wxapi.WebviewActivity;
import com.umeng.fb.FeedbackAgent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import kengsdk.dorletor.agent.taskhandler.AdTaskHandler;
import kengsdk.dorletor.agent.taskhandler.GameTaskHandler;
import kengsdk.dorletor.agent.taskhandler.OnlineTaskHandler;
import kengsdk.dorletor.agent.taskhandler.PayTaskHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The native game's commands through JniUtils.callJava, from a launched AppActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniUtils.class)
public class JniUtilsTest {
	private AppActivity activity;

	@Before
	public void launch() throws ReflectiveOperationException {
		activity = ShadowJniUtils.launch().get();
		// Startup records setReview, setChannelStr and setPageStr, so clearing leaves only what
		// the test's own commands cause.
		ShadowJniUtils.calls.clear();
	}

	private void call(String group, String func, String attr) {
		// attr is spliced in as raw JSON, so callers pass an object literal while group and func
		// become quoted strings. Idling the main looper for 100 ms lets work posted by the
		// command, including short delays, run before the assertions.
		JniUtils.callJava("{\"group\":\"" + group + "\",\"func\":\"" + func + "\",\"attr\":" + attr + "}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void noNetwork() {
		// A null active network makes the app see no connection for the rest of the test.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	private Intent started() {
		// Pops the next started intent, so each call returns a different one, or null when none is
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aboutOpensFeedbackAndPages() {
		call("about", "feedback", "{}");
		// feedback opens the feedback screen.
		assertEquals(FeedbackAgent.ACTION_FEEDBACK, started().getAction());

		call("about", "forward", "{\"url\":\"https://example.org/news\"}");
		// forward hands the url to an outside viewer with ACTION_VIEW, while forwardActivity opens
		// it in WebviewActivity.
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/news", view.getDataString());

		call("about", "forwardActivity", "{\"url\":\"http://example.org/help\"}");
		Intent inApp = started();
		assertEquals(WebviewActivity.class.getName(), inApp.getComponent().getClassName());
		WebviewActivity browser = Robolectric.buildActivity(WebviewActivity.class, inApp).setup().get();
		// The WebView is the only child of the content frame.
		WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.org/help", shadowOf(page).getLastLoadedUrl());

		// A url that cannot be used is answered with a toast instead of a page. Without a network,
		// forward only toasts NO_NETWORK_TXT, and neither call starts an activity.
		call("about", "forwardActivity", "{\"url\":\"not a link\"}");
		assertEquals("服务器美眉睡着了!", ShadowToast.getTextOfLatestToast());
		noNetwork();
		call("about", "forward", "{\"url\":\"https://example.org/news\"}");
		assertEquals(AppActivity.NO_NETWORK_TXT, ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void adShowsInterstitialsAndClosesThem() {
		call("ad", "openInterstitialAd", "{}");
		// Opening an interstitial pauses the native game and makes no other native call.
		assertEquals(Collections.singletonList("pauseGame"), ShadowJniUtils.calls);
		// NOGDT marks "gdt" as skipped in AdTaskHandler and adds exactly one more native call.
		call("NOGDT", "NOGDT", "{}");
		assertArrayEquals(new String[] { "gdt" }, AdTaskHandler.getInstance().skipped);
		assertEquals(2, ShadowJniUtils.calls.size());

		// closeInterstitialAd with an adlist config leaves a shared AdLogic instance in place.
		call("ad", "closeInterstitialAd", "{\"adlist\":[{\"weight\":100}]}");
		assertNotNull(AdLogic.adLogic);
	}

	@Test
	public void adWallOpensAndPaysNewPointsOnce() throws Exception {
		// The shared WallLogic is cleared by reflection, so the next shareWallLogic call builds it
		// around this test's activity.
		Field shared = WallLogic.class.getDeclaredField("wallLogic");
		shared.setAccessible(true);
		shared.set(null, null);
		// servicePoints sets the total the wall reports in this test.
		OfferWall.servicePoints = 0;
		call("ad", "openAdWall", "{}");
		assertTrue(((OfferWall) WallLogic.wallList.get(0)).shown);

		OfferWall.servicePoints = 30;
		// The first check pays 30; the second sees no new points and pays nothing.
		call("ad", "checkAdWallScore", "{}");
		call("ad", "checkAdWallScore", "{}");
		OfferWall.servicePoints = 50;
		// Even after the shared instance is reset, a total of 50 pays only 20, so the points
		// already paid are remembered outside WallLogic.
		shared.set(null, null);
		call("ad", "checkAdWallScore", "{}");
		assertEquals(Arrays.asList("addScore 30", "addScore 20"), ShadowJniUtils.calls);

		// Without a network, openAdWall only toasts.
		noNetwork();
		call("ad", "openAdWall", "{\"index\":0}");
		assertEquals(AppActivity.NO_NETWORK_TXT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopReportsThePayResult() {
		// The shop func is the item id. The result is -1 while PayTaskHandler.paid is false and 1
		// once it is true; paid is reset afterwards because the handler is a singleton.
		call("shop", "3005", "{}");
		PayTaskHandler.getInstance().paid = true;
		call("shop", "3006", "{}");
		PayTaskHandler.getInstance().paid = false;
		assertEquals(Arrays.asList("purchaseSuccess -1 3005", "purchaseSuccess 1 3006"), ShadowJniUtils.calls);
	}

	@Test
	public void toastShowsTheMessageThenExits() {
		// toast shows the message and then finishes the activity.
		call("toast", "", "{\"message\":\"再见\"}");
		assertEquals("再见", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameTasksReachTheSdk() {
		call("pauseGameForC", "", "{}");
		// pauseGameForC and openMore only set handler flags; only DXEnd finishes the activity.
		assertTrue(GameTaskHandler.getInstance().paused);
		call("openMore", "", "{}");
		assertTrue(GameTaskHandler.getInstance().moreGameShown);
		assertFalse(activity.isFinishing());
		call("DXEnd", "", "{}");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlineDataAndPricesReachTheGame() {
		for (int i = 0; i < 3; i++) {
			// Settings GameAd_Frequency0 to 2 hold 4, 5 and 6; each reaches setDidData as key i
			// with its integer value.
			OnlineTaskHandler.settings.put("GameAd_Frequency" + i, "" + (i + 4));
		}
		call("RefreshNewLineData", "", "{}");
		OnlineTaskHandler.settings.clear();
		assertEquals(Arrays.asList("setDidData 0 4", "setDidData 1 5", "setDidData 2 6"), ShadowJniUtils.calls);

		ShadowJniUtils.calls.clear();
		PayTaskHandler.getInstance().amounts.put(2002, "6");
		// SetNPay reports eight item ids in a fixed order, sending the amount where one is set and
		// "nil" otherwise.
		call("SetNPay", "", "{}");
		PayTaskHandler.getInstance().amounts.clear();
		assertEquals(Arrays.asList("setNPayPrice 3004 nil", "setNPayPrice 3005 nil", "setNPayPrice 3006 nil",
				"setNPayPrice 3009 nil", "setNPayPrice 2001 nil", "setNPayPrice 2002 6", "setNPayPrice 2003 nil",
				"setNPayPrice 3007 nil"), ShadowJniUtils.calls);
	}

	@Test
	public void bannerOpensAtItsPlaceAndCloses() {
		AdTaskHandler ads = AdTaskHandler.getInstance();
		// For openBanner the func picks the place: "1" is bottom centre and "2" is top centre.
		call("openBanner", "1", "{}");
		assertTrue(ads.bannerShown);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ads.bannerGravity);
		call("openBanner", "2", "{}");
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ads.bannerGravity);
		call("closeBanner", "", "{}");
		assertFalse(ads.bannerShown);
	}

	@Test
	public void commandWithoutAttrToastsAndRunsNothing() {
		// With attr missing, the parse error's message is toasted and no handler runs.
		JniUtils.callJava("{\"group\":\"shop\",\"func\":\"3004\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("No value for attr", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowJniUtils.calls.isEmpty());
	}

	@Test
	public void languageAndNetworkQueries() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.CHINA);
		// callLanguage is true for the China locale and false for US. The default locale is JVM
		// wide, so it is restored afterwards.
		assertTrue(JniUtils.callLanguage(null));
		Locale.setDefault(Locale.US);
		assertFalse(JniUtils.callLanguage(null));
		Locale.setDefault(locale);
		// Robolectric starts with a connected network.
		assertTrue(JniUtils.getNetworkAvailable(activity));
		noNetwork();
		assertFalse(JniUtils.getNetworkAvailable(activity));
	}
}
