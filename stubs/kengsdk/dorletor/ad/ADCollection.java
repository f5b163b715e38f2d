// Stand-in for the maker's SDK (kengsdk): the ad providers and their weights; plain.
package kengsdk.dorletor.ad;

public class ADCollection {
	public void pushADConfig(String provider, int weight) {
	}
}
