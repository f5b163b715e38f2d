// Stand-in for the maker's SDK (kengsdk): online settings from its server; empty unless a test sets one.
package kengsdk.dorletor.agent.taskhandler;

import java.util.HashMap;
import java.util.Map;

public class OnlineTaskHandler {
	public static final Map<String, String> settings = new HashMap<String, String>();

	public static boolean isReview() {
		return Boolean.parseBoolean(settings.get("isReview"));
	}

	public static String getOnlineString(String key) {
		return settings.get(key);
	}

	public static int getOnlineInteger(String key) {
		String value = settings.get(key);
		return value == null ? 0 : Integer.parseInt(value);
	}
}
