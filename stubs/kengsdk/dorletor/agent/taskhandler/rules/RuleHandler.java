// Stand-in for the maker's SDK (kengsdk): keeps the rules that the game adds.
package kengsdk.dorletor.agent.taskhandler.rules;

import java.util.HashMap;
import java.util.Map;

public class RuleHandler {
	public static final Map<String, Boolean> rules = new HashMap<String, Boolean>();

	public static void addRule(String name, boolean value) {
		rules.put(name, value);
	}
}
