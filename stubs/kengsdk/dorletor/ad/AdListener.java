// Stand-in for the maker's SDK (kengsdk): what an ad reports to the game.
package kengsdk.dorletor.ad;

public interface AdListener {
	void onShow();

	void onDismissed();

	void onError(String meg);
}
