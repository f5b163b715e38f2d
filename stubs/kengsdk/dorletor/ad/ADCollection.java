// Stand-in for the maker's SDK (kengsdk): the ad providers and their weights.
package kengsdk.dorletor.ad;

import java.util.LinkedHashMap;
import java.util.Map;

public class ADCollection {
	public final Map<String, Integer> weights = new LinkedHashMap<String, Integer>();

	public void pushADConfig(String provider, int weight) {
		weights.put(provider, weight);
	}
}
