/*
 * Runs UpdateManager end to end against UpdateServer on the loopback interface. Each test builds a
 * Robolectric activity, chooses the active network type and serves a file as version 7, "2.0". It
 * then starts a check with setListener and pumps the main looper until the listener records
 * something. Every callback lands in results as text, so a one-element list proves exactly one
 * callback with that outcome. The cases are silent mode gated on Wi-Fi, the dialog's two buttons,
 * md5 checking of a package already on disk, and cleanup after failed downloads.
 */
package qualeren.sharep.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.qualeren.sdk.SdkFiles;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import qualeren.sharep.server.UpdateServer;

/**
 * The library's use: a caller starts the check with new UpdateManager(...).setListener(listener),
 * against the local replacement of the update server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Only the listener writes here. Tests clear it between two checks in one method because await
	 * stops at the first entry.
	 */
	private final List<String> results = new ArrayList<String>();
	private final UpdateManager.UpdateListener listener = new UpdateManager.UpdateListener() {
		@Override
		public void onFinished(boolean localMode) {
			results.add("finished " + localMode);
		}

		@Override
		public void onError(int code) {
			results.add("error " + code);
		}
	};
	private Activity activity;
	private UpdateServer server;
	/**
	 * UpdateServer reads this file on every request, so a test changes or deletes it to change
	 * both the list answer and the download.
	 */
	private File served;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		wifi(true);
		served = folder.newFile("served.apk");
		Files.write(served.toPath(), "an update package".getBytes("UTF-8"));
		// Version 7 and "2.0" come back in the .update.json that the manager writes in
		// presentPackageIsVerifiedByMd5.
		server = new UpdateServer(served, 7, "2.0");
	}

	@After
	public void stopServer() {
		// Without this, every test would leave its own HTTP server running on its own port.
		server.stop();
	}

	private void wifi(boolean on) {
		// Only the network type changes and the state stays CONNECTED, so the tests isolate the
		// Wi-Fi condition.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
				0, true, NetworkInfo.State.CONNECTED));
	}

	private UpdateManager manager(boolean silent) {
		// Each call builds a fresh manager. The tests rely on separate managers with the same
		// activity and url resolving to the same files.
		return new UpdateManager(activity, server.baseUrl(), silent);
	}

	private void await() throws InterruptedException {
		// Runs up to 250 rounds of 20 ms, about 5 seconds, and idles the main looper each round so
		// posted callbacks run. A timeout ends silently and shows up only as the next assertion
		// failing.
		for (int i = 0; i < 250 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String apkPath() {
		// No listener is set, so this manager only answers the path and starts no check.
		return manager(true).getFilePath(".apk");
	}

	@Test
	public void localModeDownloadsSilentlyOnWifiOnly() throws Exception {
		wifi(false);
		manager(true).setListener(listener);
		// A single idle runs whatever was posted. Only the absent package is asserted here, not
		// that the listener stayed silent.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(apkPath()).exists());

		wifi(true);
		// The build's resource package replaces the text file. The versionCode 1 read back below
		// differs from the server's 7, so it comes from this file.
		Files.copy(new File("target/resources.ap_").toPath(), served.toPath(), StandardCopyOption.REPLACE_EXISTING);
		manager(true).setListener(listener);
		await();
		assertEquals(Collections.singletonList("finished true"), results);
		assertEquals(1, SdkFiles.readJson(manager(true).getFilePath(".json")).getInt("versionCode"));
	}

	@Test
	public void dialogAsksAndUpdateNowDownloads() throws Exception {
		manager(false).setListener(listener);
		// With silent false, the dialog is already up before any idling.
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新", shadowOf(later).getTitle());
		assertEquals("下次再说", later.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button gives exactly one CANCELLED error.
		assertEquals(Collections.singletonList("error " + UpdateManager.UpdateCode.CANCELLED), results);

		results.clear();
		manager(false).setListener(listener);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await();
		// After the positive button, downloading the text file ends in PACKAGE_MISSING.
		assertEquals(Collections.singletonList("error " + UpdateManager.UpdateCode.PACKAGE_MISSING), results);
		// Nothing is left at the package path.
		assertFalse(new File(apkPath()).exists());
	}

	@Test
	public void presentPackageIsVerifiedByMd5() throws Exception {
		new File(apkPath()).getParentFile().mkdirs();
		// A single byte cannot match the server's md5. The manager must therefore replace it with
		// the served bytes (checked below) and report finished false.
		Files.write(new File(apkPath()).toPath(), new byte[] { 1 });
		manager(true).setListener(listener);
		await();
		assertEquals(Collections.singletonList("finished false"), results);
		JSONObject info = SdkFiles.readJson(manager(true).getFilePath(".update.json"));
		assertEquals(7, info.getInt("versionCode"));
		assertEquals("2.0", info.getString("versionName"));
		// 32 is the length of UpdateServer's %032x hex digest.
		assertEquals(32, info.getString("md5").length());
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(apkPath()).toPath()));

		results.clear();
		manager(true).setListener(listener);
		// Waits, without idling, until something is posted, so the check is under way before the
		// served bytes change. The test expects the md5 already listed and the new bytes to
		// disagree, which must end in DOWNLOAD_FAILED with the file removed.
		for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		Files.write(served.toPath(), "another package".getBytes("UTF-8"));
		await();
		assertEquals(Collections.singletonList("error " + UpdateManager.UpdateCode.DOWNLOAD_FAILED), results);
		assertFalse(new File(apkPath()).exists());
	}

	@Test
	public void failedDownloadRemovesTheFile() throws Exception {
		// Without the file, the server answers 404 to every request, both the list and the
		// download.
		served.delete();
		manager(true).setListener(listener);
		await();
		assertEquals(Collections.singletonList("error " + UpdateManager.UpdateCode.DOWNLOAD_FAILED), results);
		assertFalse(new File(apkPath()).exists());
	}
}
