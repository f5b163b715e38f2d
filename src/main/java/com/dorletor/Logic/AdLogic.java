/*
 * Picks and shows one full-screen ad from the static adList, using integer weights from the
 * "adlist" JSON array given at construction. showFullScreenAd rolls 0–99 to choose a starting
 * position, and show walks the list from there until an entry reports it is loaded. adList starts
 * empty, so nothing shows until entries are added to it.
 */
package com.dorletor.Logic;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorletor.Super.AdSuper;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏广告调度类
 */
public class AdLogic {
	/**
	 * Positions here must line up with the "adlist" entries, because the JSON index chosen by the
	 * weighted roll is used directly as the list index.
	 */
	public static ArrayList<AdSuper> adList = null;
	private static Activity mActivity;
	public static AdLogic adLogic = null;
	private JSONArray jarray;
	
	/**
	 * 单一实例
	 * @param context	当前的activity
	 * @param adlist	广告的配置信息
	 * @return	AdLogic的对象
	 */
	public static AdLogic shareAdLogic(Activity context, String adlist) {
		if (adLogic == null) {
			// Only the first call builds the instance; the arguments of later calls are ignored.
			adLogic = new AdLogic(context, adlist);
		}
		return adLogic;
	}
	
	/**
	 * 构造方法
	 * @param context 当前的Activity的对象
	 * @param adlist 广告的配置信息
	 */
	public AdLogic(Activity context, String adlist) {
		// Every construction replaces the static activity used by showToast and resets adList to a
		// new empty list.
		mActivity = context;
		try {
			JSONObject jsonObject = new JSONObject(adlist);
			jarray = jsonObject.getJSONArray("adlist");
		} catch (JSONException e) {
			// On unparsable JSON, jarray stays null and showFullScreenAd starts at position 0.
			e.printStackTrace();
		}
		try {
			adList = new ArrayList<AdSuper>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 消息提示Toast
	 * @param str 显示的内容
	 */
	public static void showToast(String str) {
		Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 打印相应的log
	 * @param str 打印的内容
	 */
	public static void showLog(String str) {
		Log.d(AdLogic.class.getName(), str);
	}
	
	/**
	 * 显示全屏广告 
	 */
	public boolean showFullScreenAd(){
		boolean reState = false;
		if (adList == null) {
			return reState;
		}
		if (jarray == null) {
			reState = show(0);
		}else {
			try {
				int index = 0;
				int tp = 0;
				int random = new Random().nextInt(100);
				showLog("广告随机数：" + random);
				// 按权重选出起始广告
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jadobject = jarray.getJSONObject(i);
					int weight = jadobject.getInt("weight");
					// Example: weights 30, 50, 20 with a roll of 45 miss [0,30), hit [30,80) and
					// give index 1; a roll beyond the weight total leaves index 0.
					if (random >= tp && random < tp + weight) {
						index = i;
						break;
					}
					tp += weight;
				}
				reState = show(index);
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("广告配置错误!");
				reState = show(0);
			}
		}
		return reState;
	}
	
	public static boolean show(int index) {
		boolean showResult = false;
		if (adList != null) {
			// Makes at most twice the list size in attempts, wrapping by modulo: size 3 starting
			// at 1 tries 1, 2, 0, 1, 2. An empty list skips the loop and returns false.
			for (int i= index; i < adList.size() * 2; i++) {
				AdSuper adSuper = adList.get(i % adList.size());
				adSuper.updateLoadstates();
				if(adSuper.getLoadstates()) {
					adSuper.showAd();
					showResult = true;
					break;
				} else {
					System.out.println("################广告跳到下一个了################");
				}
				adSuper.updateLoadstates();
			}
		}
		return showResult;
	}
	/**
	 * 关闭
	 */
	public static void close() {
		if (adList != null) {
			for (int i= 0; i < adList.size(); i++) {
				adList.get(i % adList.size()).closeAd();
			}
		}
	}
	
	/**
	 * 销毁
	 */
	public void destory() {
		if (adList != null) {
			for (int i= 0; i < adList.size(); i++) {
				adList.get(i).destory();
			}
		}
	}
}
