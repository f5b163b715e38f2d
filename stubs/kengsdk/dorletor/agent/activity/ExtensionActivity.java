// Stand-in for the maker's SDK (kengsdk): the activity extension the SDK calls back.
package kengsdk.dorletor.agent.activity;

public interface ExtensionActivity {
	void onSoundChangeRequest(Number state);
}
