// Stand-in for the maker's SDK (kengsdk): pay. It answers unpaid; only a test sets paid or an amount.
package kengsdk.dorletor.agent.taskhandler;

import java.util.HashMap;
import java.util.Map;

import kengsdk.dorletor.pay.OnPayListener;

public class PayTaskHandler {
	private static final PayTaskHandler instance = new PayTaskHandler();
	private OnPayListener listener;
	public boolean paid;
	public final Map<Integer, String> amounts = new HashMap<Integer, String>();

	public static PayTaskHandler getInstance() {
		return instance;
	}

	public void initPay(OnPayListener listener) {
		this.listener = listener;
	}

	public void pay(int payId) {
		listener.onPostPay(paid, payId);
	}

	public String getPayAmount(int payId) {
		return amounts.get(payId);
	}
}
