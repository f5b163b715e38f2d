/*
 * Robolectric shadow that replaces JniUtils's native static methods with recorders, so the Java
 * side can run without the native library. Each replaced method appends its name and arguments,
 * separated by spaces, to calls. Tests compare that list with the exact expected sequence.
 */
package com.dorletor.kengbeng;

import com.dorletor.kengbeng.utils.JniUtils;
import com.dorletor.kengbeng.utils.UmengUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the native game behind JniUtils's native methods: records each call.
 */
@Implements(JniUtils.class)
public class ShadowJniUtils {
	/**
	 * Static, so it outlives each test; launch clears it, and tests clear it again when startup
	 * calls should not count.
	 */
	public static final List<String> calls = new ArrayList<String>();

	/**
	 * Launches AppActivity as a new process would: UmengUtil's instance from an earlier test, which
	 * holds that test's activity, is dropped, and no native call is recorded yet.
	 */
	static ActivityController<AppActivity> launch() throws ReflectiveOperationException {
		Field shared = UmengUtil.class.getDeclaredField("umengUtil");
		shared.setAccessible(true);
		shared.set(null, null);
		calls.clear();
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	@Implementation
	protected static void setMusic(boolean on) { calls.add("setMusic " + on); }

	@Implementation
	protected static void setReview(boolean review) { calls.add("setReview " + review); }

	@Implementation
	protected static void setPageStr(String page) { calls.add("setPageStr " + page); }

	@Implementation
	protected static void setChannelStr(String channel) { calls.add("setChannelStr " + channel); }

	@Implementation
	protected static void setNPayPrice(int type, String price) { calls.add("setNPayPrice " + type + " " + price); }

	@Implementation
	protected static void setDidData(int key, int value) { calls.add("setDidData " + key + " " + value); }

	@Implementation
	protected static void addScore(int score) { calls.add("addScore " + score); }

	@Implementation
	protected static void pauseGame() { calls.add("pauseGame"); }

	/**
	 * In the tests, result is 1 for success and -1 for failure, followed by the item id.
	 */
	@Implementation
	protected static void purchaseSuccess(int result, int id) { calls.add("purchaseSuccess " + result + " " + id); }
}
