// Stand-in for the maker's SDK (kengsdk): what a reward ad reports to the game.
package kengsdk.dorletor.ad;

public interface AdRewarListener {
	void onRewar();

	void onError();
}
