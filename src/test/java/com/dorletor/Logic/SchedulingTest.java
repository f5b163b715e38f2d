/*
 * Checks how AdLogic and BannerLogic pick a provider. The config's adlist weights name one
 * position, and an unloaded provider there is passed over for a loaded one. close, pause, resume
 * and destroy reach every provider. Ad and Banner are fakes that append each call to log, so every
 * test asserts the exact order of calls.
 */
package com.dorletor.Logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorletor.Super.AdSuper;
import com.dorletor.Super.BannerSuper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The caller's part of AdLogic and BannerLogic: it hands in the providers and the weights.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();
	/**
	 * Shared by both fakes; entries read like "show a" or "close b", with the banner position
	 * added after show.
	 */
	private final List<String> log = new ArrayList<String>();

	private class Ad extends AdSuper {
		private final String name;
		private final boolean loaded;

		Ad(String name, boolean loaded) {
			super(activity);
			this.name = name;
			this.loaded = loaded;
		}

		@Override
		public boolean getLoadstates() { return loaded; }

		@Override
		public void init() {}

		@Override
		public void updateLoadstates() {}

		@Override
		public void showAd() { log.add("show " + name); }

		@Override
		public void closeAd() { log.add("close " + name); }

		@Override
		public void destory() { log.add("destory " + name); }
	}

	private class Banner extends BannerSuper {
		private final String name;
		private final boolean loaded;

		Banner(String name, boolean loaded) {
			super(activity);
			this.name = name;
			this.loaded = loaded;
		}

		@Override
		public boolean getLoadstates() { return loaded; }

		@Override
		public void init() {}

		@Override
		public void showBanner(int position) { log.add("show " + name + " " + position); }

		@Override
		public void closeBanner() { log.add("close " + name); }

		@Override
		public void destroy() { log.add("destroy " + name); }

		@Override
		public void onPause() { log.add("pause " + name); }

		@Override
		public void onResume() { log.add("resume " + name); }
	}

	/**
	 * Constructs AdLogic first and only then adds the providers to the static adList, naming them
	 * a, b, c by position.
	 */
	private boolean showAd(String config, boolean... loaded) {
		AdLogic logic = new AdLogic(activity, config);
		for (int i = 0; i < loaded.length; i++) {
			AdLogic.adList.add(new Ad("" + (char) ('a' + i), loaded[i]));
		}
		return logic.showFullScreenAd();
	}

	@Test
	public void fullScreenAdStartsByWeightAndSkipsUnloaded() {
		// All weight is on b, which is unloaded, so the next loaded one, c, is shown.
		assertTrue(showAd("{\"adlist\":[{\"weight\":0},{\"weight\":100},{\"weight\":0}]}", true, false, true));
		// All weight is on c, which is unloaded, and the search wraps round to a.
		assertTrue(showAd("{\"adlist\":[{\"weight\":0},{\"weight\":0},{\"weight\":100}]}", true, true, false));
		// With no adlist, a is unloaded, so b is shown.
		assertTrue(showAd("{}", false, true, true));
		// Nothing is loaded, so the result is false and log gains no entry.
		assertFalse(showAd("{\"adlist\":[{\"weight\":100}]}", false, false));
		assertEquals(Arrays.asList("show c", "show a", "show b"), log);

		log.clear();
		AdLogic logic = new AdLogic(activity, "{}");
		AdLogic.adList.addAll(Arrays.asList(new Ad("a", true), new Ad("b", false)));
		// close is static and also reaches providers that are not loaded.
		AdLogic.close();
		logic.destory();
		assertEquals(Arrays.asList("close a", "close b", "destory a", "destory b"), log);
	}

	@Test
	public void bannerClosesAllThenShowsByWeight() {
		// b has all the weight but is unloaded, so a is shown at the requested position after
		// every banner has been closed.
		BannerLogic logic = new BannerLogic(activity, "{\"adlist\":[{\"weight\":0},{\"weight\":100}]}");
		BannerLogic.BannerList.addAll(Arrays.asList(new Banner("a", true), new Banner("b", false)));
		logic.showBanner(2);
		assertEquals(Arrays.asList("close a", "close b", "show a 2"), log);

		log.clear();
		logic.onPause();
		logic.onResume();
		logic.destroy();
		assertEquals(Arrays.asList("pause a", "pause b", "resume a", "resume b", "destroy a", "destroy b"), log);
	}
}
