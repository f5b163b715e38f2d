// Stand-in for the maker's SDK (kengsdk): the Application that the game's extends; init is plain.
package kengsdk.dorletor.agent.activity;

import android.app.Application;

public class GameApplication extends Application {
	public void init() {
	}
}
