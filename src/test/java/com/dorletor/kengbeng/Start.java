/*
 * Runs the whole start sequence once and prints each stage. The splash comes up with external
 * storage mounted, and the activity it starts is read from the shadow. AppActivity is then built
 * from that intent and taken through resume, pause, stop and destroy, printing whether the wake
 * lock is held. Unlike AppStartTest, it asserts nothing.
 */
package com.dorletor.kengbeng;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: runs the app under Robolectric, its host, the way a phone does
 * (mvn test -Dtest=Start). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("SplashActivity shown: " + SplashActivity.packageName + " " + SplashActivity.versionName);
		Intent next = null;
		// Polls every 100 ms for up to five seconds and stops at the first started intent.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("SplashActivity started " + next.getComponent().getShortClassName()
				+ ", finishing: " + splash.isFinishing());
		// The game is built from the splash's own intent, as the system would deliver it.
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
		System.out.println("AppActivity created and resumed, wake lock held: " + game.get().wakeLock.isHeld());
		game.pause();
		System.out.println("AppActivity paused, wake lock held: " + game.get().wakeLock.isHeld());
		game.stop().destroy();
		System.out.println("AppActivity destroyed: " + game.get().isDestroyed());
	}
}
