// Stand-in for the maker's SDK (kengsdk): what the pay service reports to the game.
package kengsdk.dorletor.pay;

public interface OnPayListener {
	void onPostQuery(boolean isLoadSuccess, int count);

	void onPostPay(boolean isThanks, int payId);
}
