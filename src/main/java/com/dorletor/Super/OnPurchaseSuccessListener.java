package com.dorletor.Super;

/**
 * Purchase result callback; isTrue is an int flag rather than a boolean.
 */
public interface OnPurchaseSuccessListener {
	/**
	 * 购买成功回调接口
	 * 
	 * @param isTrue
	 *            是否成功
	 * @param item
	 *            购买的 ID
	 */
	void purchaseSuccess(int isTrue, int item);

}
