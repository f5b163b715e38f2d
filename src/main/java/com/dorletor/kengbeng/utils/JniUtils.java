/*
 * Bridges the native game layer and the Java-side SDKs. Native code sends JSON commands to
 * callJava, and each command is replayed on the main thread after a 100 ms delay. It is routed by
 * its "group" field to the payment, ad, banner, more-games, exit, pause, browser and feedback
 * handlers. Results flow back through the native setters: setDidData for ad frequencies,
 * setNPayPrice for prices, addScore for ad-wall coins and purchaseSuccess for payment outcomes.
 * Building the shared instance registers the payment listener and the ad pool, and onPause,
 * onResume and destory forward lifecycle calls to whichever static helpers have been set.
 */
package com.dorletor.kengbeng.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;

import com.dorletor.Logic.AdLogic;
import com.dorletor.Logic.BannerLogic;
import com.dorletor.Logic.WallLogic;
import com.dorletor.Super.ShopSuper;
import com.dorletor.Super.WallLogicCallback;
import com.dorletor.kengbeng.AppActivity;
import com.dorletor.kengbeng.R;
import com.dorletor.kengbeng.wxapi.WebviewActivity;

import java.util.Locale;

import kengsdk.dorletor.ad.ADCollection;
import kengsdk.dorletor.ad.AdListener;
import kengsdk.dorletor.agent.taskhandler.AdTaskHandler;
import kengsdk.dorletor.agent.taskhandler.GameTaskHandler;
import kengsdk.dorletor.agent.taskhandler.OnlineTaskHandler;
import kengsdk.dorletor.agent.taskhandler.PayTaskHandler;
import kengsdk.dorletor.pay.OnPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JniUtils {
	/**
	 * Created on the first call to shareJniUtils and returned by every later call.
	 */
	private static JniUtils jniUtils;
	private static BannerLogic bannerLogic;
	private static WallLogic wallLogic;
	private final static String NO_NETWORK_TXT=AppActivity.NO_NETWORK_TXT;
	private static final String PATTEN_URL = "(http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
	/**
	 * Checked by the constructor guard and by the lifecycle methods, which skip it while it is
	 * null.
	 */
	private static ShopSuper purchaseUtil;

	/**
	 * Constructing the instance on the first call is what initialises payment and ads, so this
	 * must run before pay results or ad callbacks are expected.
	 */
	public static JniUtils shareJniUtils() {
		if (jniUtils == null) {
			jniUtils = new JniUtils();
		}
		return jniUtils;
	}

	public static native void setMusic(boolean bo);

	public static native void setReview(boolean bo);

	public static native void setPageStr(String pageStr);

	public static native void setChannelStr(String channel);

	/**
	 * Receives a pay point ID and its price string; "nil" arrives when the pay SDK has no amount
	 * for that point (see swap).
	 */
	public static native void setNPayPrice(int type, String price);

	// 设置广告播放次数
	public static native void setDidData(int key, int value);

	public static native void addScore(int score);

	public static native void pauseGame();

	public static native void playGame();

	/**
	 * Set when a closeInterstitialAd command arrives; destory releases it if it has been set.
	 */
	private static AdLogic adLogic=null;
	/**
	 * Bound to the main looper so commands arriving from the native thread run on the UI thread.
	 */
	private static Handler mHandler=new Handler(Looper.getMainLooper());

    /**
     * Passed to WallLogic; each coin amount the wall reports is forwarded unchanged to the native
     * score via addScore.
     */
    private static WallLogicCallback wallLogicCallback=new WallLogicCallback() {
		@Override
		public void addCoin(int value) {
			JniUtils.addScore(value);
		}
		
	};

	/**
	 * 
	 * @return true中文 false:非中文
	 */
	public static boolean callLanguage(String data) {
		// The result depends only on the default locale: a language code ending in "zh" gives
		// true, and "en" gives false.
		boolean isCh=false;
		if (Locale.getDefault().getLanguage().endsWith("zh")) {
			isCh= true;
		}else {
			isCh=false;
		}
		return isCh;
	}

	/**
	 * The command is posted to the main thread and handled about 100 ms later, so this returns
	 * before it runs; any result reaches native code only through the native setters.
	 */
	public static void callJava(String data) {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				callJniTask(data);
			}
		}, 100);
		
	}
	
	@SuppressWarnings("deprecation")
    private static void callJniTask(String data){
		
		// Commands are dropped without notice when there is no current activity context.
		if (AppActivity.shareContent() != null) {
			try {
				// Expects {"group":..., "func":..., "attr":{...}}; a missing key, or an attr that
				// is not an object, throws JSONException, which is caught below and shown as a
				// toast.
				JSONObject jsonObject = new JSONObject(data);
				String group = jsonObject.getString("group");
				String func = jsonObject.getString("func");
				JSONObject attr = jsonObject.getJSONObject("attr");
				
				System.out.print(group + "     "+func +"       "+attr);
				
				if ("about".equals(group)) {
					aboutCallback(func, attr);
				}else if("ad".equals(group)){
					AdCallback(func, attr);
					
				}else if("NOGDT".equals(group)){
					AdCallback(func, attr);
					
				}else if("shop".equals(group)){
					
					// For the shop group, func carries the numeric pay point ID; a non-numeric
					// value throws NumberFormatException, which the JSONException handler here
					// does not catch.
					int id=Integer.parseInt(func);
					System.out.print("购买的id＝"+func+"-------------------");
					PayTaskHandler.getInstance().pay(id);
					
				}else if ("toast".equals(group)) {
					// Shows attr.message and then calls the SDK exit, so this group both notifies
					// the player and quits.
					String message = attr.getString("message");
					AppActivity.showToast(message);
					System.out.print("接入退出游戏");
					GameTaskHandler.getInstance().exit();
				}
				//设置新的数据
				else if("RefreshNewLineData".equals(group)){
					System.out.print("-@@@@@@@@@@@@@@@@@@------------"+OnlineTaskHandler.getOnlineInteger("GameAd_Frequency0"));
					// Reads the online-config keys GameAd_Frequency0 to GameAd_Frequency2 and
					// hands each value to native code under index 0 to 2; for example,
					// GameAd_Frequency1 goes to setDidData(1, value).
					for(int i=0;i<3;i++){
						String key=String.format("GameAd_Frequency%d",i);
						int num=OnlineTaskHandler.getOnlineInteger(key);
						System.out.print("key="+key+"   num="+num);
						setDidData(i, num);
					}
					
				}
				//更新支付价格
				else if("SetNPay".equals(group)){
					
					// Pushes the SDK price of each fixed pay point to native code, with a missing
					// amount turned into "nil" by swap.
					setNPayPrice(3004, swap(3004));
					setNPayPrice(3005, swap(3005));
					setNPayPrice(3006, swap(3006));
					setNPayPrice(3009, swap(3009));
					setNPayPrice(2001, swap(2001));
					setNPayPrice(2002, swap(2002));
					setNPayPrice(2003, swap(2003));
					setNPayPrice(3007, swap(3007));
					
				}else if("openBanner".equals(group)){
					
					// The banner is shown first and then placed: func "1" anchors it at the bottom
					// centre and any other integer at the top centre; func must parse as an
					// integer.
					AdTaskHandler.getInstance().showBannerAd();
					int place=Integer.parseInt(func);
					if (place==1) {
						System.out.print("@@@@@@@@@@@@@@横幅位置@@@@@@@@@@@@@@@@@@+1");
						AdTaskHandler.getInstance().setBannerAdGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0);
						
					}else{
						System.out.print("@@@@@@@@@@@@@@横幅位置@@@@@@@@@@@@@@@@@@+2");
						AdTaskHandler.getInstance().setBannerAdGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0);
					}
				}
				else if("closeBanner".equals(group)){
					AdTaskHandler.getInstance().closeBannerAd();
				}
				//更多游戏
				else if("openMore".equals(group)){
					
					System.out.print("更多游戏---------------------------");
					GameTaskHandler.getInstance().moreGame();
					
				}
				//退出游戏
				else if("DXEnd".equals(group)){
					System.out.print("接入退出游戏");
					GameTaskHandler.getInstance().exit();
				}
				//C++调用暂停
				else if("pauseGameForC".equals(group)){
					System.out.print("C++暂停游戏");
					GameTaskHandler.getInstance().pause();
				}
				else if("cmShare".equals(group)){
					
				}
			} catch (JSONException e) {
				// A malformed command ends here: the stack trace is printed and the parser's
				// message is shown to the player.
				e.printStackTrace();
				AppActivity.showToast(e.getMessage());
			}
		}

	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return true 可用 false 不可用
	 */
	public static boolean getNetworkAvailable(Context context) {
		// True only when an active network exists and reports itself connected; with no active
		// network, getActiveNetworkInfo returns null and the result is false.
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnected());
	}

	/**
	 * 应用内浏览器显示
	 * 
	 * @param url
	 */
	private static void forwardActivity(String url) {
		// The checks run in order: offline shows the network_not_available string, then a null or
		// non-matching URL shows a fixed error toast, and only a matching URL opens
		// WebviewActivity with it under the "url" extra.
		Context context = AppActivity.shareContent();
		boolean result = getNetworkAvailable(context);

		if (!result) {
			String msg = context.getResources().getString(R.string.network_not_available);
			AppActivity.showToast(msg);
		} else if (url == null || !url.matches(PATTEN_URL)) {
			AppActivity.showToast("服务器美眉睡着了!");
		} else {
			Intent intent = new Intent(context, WebviewActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}

	}

	/**
	 * 系统浏览器打开
	 * 
	 * @param url
	 */
	private static void forward(String url) {
		// Runs the same checks as forwardActivity, but a valid URL is handed to whichever app
		// handles ACTION_VIEW for it.
		Context context = AppActivity.shareContent();
		boolean result = getNetworkAvailable(context);

		if (!result) {
			String msg = context.getResources().getString(R.string.network_not_available);
			AppActivity.showToast(msg);
		} else if (url == null || !url.matches(PATTEN_URL)) {
			AppActivity.showToast("服务器美眉睡着了!");
		} else {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}

	private static void aboutCallback(String func, JSONObject attr) {
		if ("feedback".equals(func)) {
			// Opens the feedback screen; func and attr are passed along with the call.
			UmengUtil.shareUmengUtil().feedback(func, attr);
		} else if ("forward".equals(func)) {
			String url = null;
			try {
				url = attr.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
				AppActivity.showToast(e.getMessage());
			}
			// If attr has no url, url stays null after the toast, and forward then reports it as
			// an invalid URL.
			forward(url);
		} else if ("forwardActivity".equals(func)) {
			String url = null;
			try {
				url = attr.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
				AppActivity.showToast(e.getMessage());
			}
			forwardActivity(url);
		}
	}
	
		private static void AdCallback(String func, JSONObject attr) {
		
			if ("openInterstitialAd".equals(func)) {
				System.out.print("打开插瓶");
				AdTaskHandler.getInstance().showInterstitial();
			}
			else if ("closeInterstitialAd".equals(func))
			{
				// Builds or fetches the AdLogic with the attr JSON before the static close call;
				// the reference is kept so destory can release it.
				adLogic = AdLogic.shareAdLogic(AppActivity.shareContent(), attr.toString());
				AdLogic.close();
			}
			else if ("openAdWall".equals(func))
			{
				// The ad wall needs connectivity; when offline, NO_NETWORK_TXT is shown instead.
				if (!getNetworkAvailable(AppActivity.shareContent())) 
				{
					AppActivity.showToast(NO_NETWORK_TXT);
				}
				else 
				{
					int index=0;
					try {
						// index stays 0 when attr lacks it.
						index = attr.getInt("index");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Kept in the static field so destory can release the wall.
					wallLogic = WallLogic.shareWallLogic(AppActivity.shareContent(), wallLogicCallback);
					wallLogic.show(index);
				}
			}
			else if ("checkAdWallScore".equals(func))
			{
				// Re-queries the wall for earned coins; any amount it reports reaches addScore
				// through wallLogicCallback.
				WallLogic.shareWallLogic(AppActivity.shareContent(), wallLogicCallback).update();
			}
			//插屏广告中跳过gdt
			else if("NOGDT".equals(func)){
				System.out.print("NOGDT");
				// Requests an interstitial with "gdt" passed in the ignore list.
				String[] ignore = {"gdt"};
				AdTaskHandler.getInstance().showInterstitial(ignore);
			}
		}
	
	private static void ShopCallback(String func){System.out.println("@@@@@@@@@@@@@@"+func+"@@@@@@@@@@@@@@@@@");
				purchaseUtil.shop(func);
	}
	
	/**
	 * Registers the payment listener and the ad pool; the guard lets this work run only while
	 * purchaseUtil is null.
	 */
	public JniUtils() {
		if (purchaseUtil == null) {
			OnPayListener pListener=new OnPayListener() {
				
				@Override
				public void onPostQuery(boolean isLoadSuccess,int count) {
				}
				
				@Override
				public void onPostPay(boolean isThanks,int payId) {
					// Maps the SDK result to the native code: 1 when isThanks is true and -1
					// otherwise, so a failed pay of point 3004 calls purchaseSuccess(-1, 3004).
					int isSue=-1;
					if (isThanks) {
						isSue=1;
					}
					System.out.print("------!"+isThanks+" "+payId+" "+isSue);
					purchaseSuccess(isSue, payId);
				}
			};
			
			PayTaskHandler.getInstance().initPay(pListener);
			//广告
			
			ADCollection pCollection=new ADCollection();
			// Registers four ad sources with the value 25 each; the same collection is passed for
			// both configuration arguments of initAD.
			pCollection.pushADConfig("baidu", 25);
			pCollection.pushADConfig("cx", 25);
			pCollection.pushADConfig("gdt", 25);
			pCollection.pushADConfig("testin", 25);

			AdTaskHandler.getInstance().initAD(pCollection,pCollection,new AdListener() 
			{
				@Override
				public void onShow() {
					Log.i("KengSDK", "show Ad");
					System.out.print("onShow AD------");
					
					// Every shown ad pauses the native game.
					pauseGame();

				}
				
				@Override
				public void onDismissed() {
					Log.i("KengSDK", "dismissed Ad");
				}
				
				@Override
				public void onError(String meg) {
					Log.i("KengSDK", "Error Ad:"+meg);
				}
			});
		}

	}

	public static String getID() {
		return Build.SERIAL;
	}

	/**
	 * Forwards to the pay and banner helpers only when each has been set.
	 */
	public void onPause() {
		
		if (purchaseUtil != null) {
			purchaseUtil.onPause();
		}
		if (bannerLogic != null) {
			bannerLogic.onPause();
		}
	}
	

	public void onResume() {
		if (purchaseUtil != null) {
			purchaseUtil.onResume();
		}
		if (bannerLogic != null) {
			bannerLogic.onResume();
		}
	}

	/**
	 * Releases each static ad helper that has been created.
	 */
	public static void destory()
	{
		
		if (adLogic != null) {
			adLogic.destory();
		}
		if (bannerLogic != null) {
			bannerLogic.destroy();
		}
		if (wallLogic!=null) {
			wallLogic.destory();
		}
	}
	
	 /**
	  * Receives 1 or -1 and the pay point ID from onPostPay.
	  */
	 public static native void purchaseSuccess(int i,int pointType);
	 
	/**
	 * Looks up the SDK price string for a pay point; null becomes the literal "nil", so native
	 * code always receives a non-null string.
	 */
	private static  String swap (int pt)
	{
		String str=PayTaskHandler.getInstance().getPayAmount(pt);
		Log.i("KengSDK",str+"-----------");
		
		return str==null?"nil":str;
	}

}
