// Stand-in for the maker's SDK (kengsdk): keeps the activity it is started with; its lifecycle calls are plain.
package kengsdk.dorletor.agent;

import android.app.Activity;
import android.content.Intent;

public class KengSDK {
	private static KengSDK instance;
	public final Activity activity;

	private KengSDK(Activity activity) {
		this.activity = activity;
	}

	public static void init(Activity activity) {
		instance = new KengSDK(activity);
	}

	public static KengSDK getInstance() {
		return instance;
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}

	public void activityResult(int requestCode, int resultCode, Intent data) {
	}
}
