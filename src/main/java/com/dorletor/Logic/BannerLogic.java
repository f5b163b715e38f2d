/*
 * Chooses and shows one banner from the static BannerList, using the same weighted roll over the
 * "adlist" config as the full-screen scheduler. showBanner first closes every banner, then picks a
 * start position and passes the screen location to the first loaded entry. onPause, onResume,
 * close and destroy forward to every entry in list order.
 */
package com.dorletor.Logic;

import android.app.Activity;
import android.widget.Toast;

import com.dorletor.Super.BannerSuper;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner广告调度类
 */
public class BannerLogic {
	public static ArrayList<BannerSuper> BannerList = null;
	private static Activity mActivity;
	private static BannerLogic bannerLogic = null;
	private JSONArray jarray;
	
	/**
	 * 单一实例
	 * @param context	当前的activity
	 * @param adlist	广告的配置信息
	 * @return	BannerLogic的对象
	 */
	public static BannerLogic shareBannerLogic(Activity context, String adlist) {
		if (bannerLogic == null) {
			// Later calls return the first instance unchanged and ignore their arguments.
			bannerLogic = new BannerLogic(context, adlist);
		}
		return bannerLogic;
	}
	
	public BannerLogic(Activity context, String adlist) {
		mActivity = context;
		try {
			JSONObject jsonObject = new JSONObject(adlist);
			jarray = jsonObject.getJSONArray("adlist");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The static list is replaced on every construction, so entries added earlier are dropped.
		BannerList = new ArrayList<BannerSuper>();
	}
	
	public static void showToast(String str) {
		Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 根据位置显示bannerAd
	 * @param i 位置参数
	 */
	public void showBanner( int i) {
		// Closing everything first means this call leaves at most one banner from this list
		// showing.
		close();
		if (BannerList == null) {
			return;
		}
		if (jarray == null) {
			show(0,i);
		} else {
			try {
				int index = 0;
				int tp = 0;
				int random = new Random().nextInt(100);
				System.out.println("广告随机数：" + random);
				// 按权重选出起始广告
				for (int j = 0; j < jarray.length(); j++) {
					JSONObject jadobject = jarray.getJSONObject(j);
					int weight = jadobject.getInt("weight");
					// The roll is 0–99; if the weights sum to less and the roll lands past them,
					// index stays 0 and showing starts from the first entry.
					if (random >= tp && random < tp + weight) {
						index = j;
						break;
					}
					tp += weight;
				}
				show(index,i);
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("广告配置错误!");
				show(0,i);
			}
		}
	}
	
	/**
	 * 关闭所有的广告
	 */
	public  void close() {
		if (BannerList != null) {
			for (int i= 0; i < BannerList.size(); i++) {
				BannerList.get(i).closeBanner();
			}
		}
	}
	
	/**
	 * 销毁
	 */
	public void destroy() {
		if (BannerList != null) {
			for (int i= 0; i < BannerList.size(); i++) {
				BannerList.get(i).destroy();
			}
		}
	}
	
	public void onPause() {
		if (BannerList != null) {
			for (int i= 0; i < BannerList.size(); i++) {
				BannerList.get(i).onPause();
			}
		}
	}
	
	public void onResume() {
		if (BannerList != null) {
			for (int i= 0; i < BannerList.size(); i++) {
				BannerList.get(i).onResume();
			}
		}
	}
	
	/**
	 * 从指定位置开始显示第一个已加载的banner广告
	 */
	public  static void show(int i,int location) {
		if (BannerList != null) {
			// Tries positions from i onward, wrapping by list size, for at most twice the size;
			// the first loaded entry gets the location and the loop stops. Nothing is returned, so
			// callers can't tell whether a banner appeared.
			for (int j= i; j < BannerList.size() * 2; j++) {
				BannerSuper bannerAdSuper = BannerList.get(j % BannerList.size());
				if(bannerAdSuper.getLoadstates()) {
					bannerAdSuper.showBanner(location);
					break;
				} else {
					System.out.println("################横幅跳到下一个了################");
					// Each skipped entry sets the static BannerSuper.loadstates flag to true
					// before the next one is checked.
					BannerSuper.loadstates = true;
				}
			}
		}
	}
}
