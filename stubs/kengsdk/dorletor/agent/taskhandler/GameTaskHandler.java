// Stand-in for the maker's SDK (kengsdk): game tasks. exit finishes the SDK's activity; the rest are plain.
package kengsdk.dorletor.agent.taskhandler;

import kengsdk.dorletor.agent.KengSDK;

public class GameTaskHandler {
	private static final GameTaskHandler instance = new GameTaskHandler();
	public boolean paused;
	public boolean moreGameShown;

	public static GameTaskHandler getInstance() {
		return instance;
	}

	public void exit() {
		KengSDK.getInstance().activity.finish();
	}

	public void moreGame() {
		moreGameShown = true;
	}

	public void pause() {
		paused = true;
	}
}
