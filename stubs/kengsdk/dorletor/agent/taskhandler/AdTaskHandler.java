// Stand-in for the maker's SDK (kengsdk): ads. An interstitial shows at once and tells the game's
// listener; the banner keeps whether it shows and where; a reward ad reports to rewardListener.
package kengsdk.dorletor.agent.taskhandler;

import kengsdk.dorletor.ad.ADCollection;
import kengsdk.dorletor.ad.AdListener;
import kengsdk.dorletor.ad.AdRewarListener;

public class AdTaskHandler {
	private static final AdTaskHandler instance = new AdTaskHandler();
	private AdListener listener;
	public AdRewarListener rewardListener;
	public String[] skipped;
	public boolean bannerShown;
	public int bannerGravity;

	public static AdTaskHandler getInstance() {
		return instance;
	}

	public void initAD(ADCollection interstitials, ADCollection banners, AdListener listener) {
		this.listener = listener;
	}

	public void setAdRewardListener(AdRewarListener listener) {
		rewardListener = listener;
	}

	public void showInterstitial() {
		showInterstitial(new String[0]);
	}

	public void showInterstitial(String[] skip) {
		skipped = skip;
		listener.onShow();
	}

	public void showBannerAd() {
		bannerShown = true;
	}

	public void setBannerAdGravity(int gravity, int offset) {
		bannerGravity = gravity;
	}

	public void closeBannerAd() {
		bannerShown = false;
	}
}
