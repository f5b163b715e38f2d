/*
 * Splash screen shown for 1.5 seconds before the main game activity. onCreate goes fullscreen,
 * enables Umeng push and records the package name, version name and version code in static fields.
 * It also copies three share images from assets to the external storage root if they are not there
 * yet. onResume schedules the switch to AppActivity on a Timer and onPause cancels it, so leaving
 * the splash early restarts the delay on return.
 */
package com.dorletor.kengbeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

public class SplashActivity extends Activity {
	private static final int DELAY_MILLIS=1500;
	private Context mContext;
	private Timer timer;
	
	/**
	 * Static so other classes can read them after the splash has run.
	 */
	public static String packageName = null;
	public static String versionName = null;
	public static int versionCode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// 隐藏状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		// requestWindowFeature above must come before this call, since Android rejects it once
		// content is set.
		setContentView(R.layout.activity_splash);
		
		//集成友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		// Push debug logging follows BuildConfig.DEBUG, which is false.
		mPushAgent.setDebugMode(BuildConfig.DEBUG);

		mPushAgent.enable();
		
		Log.d("umeng_device_token", "======================"+UmengRegistrar.getRegistrationId(mContext));
		
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo( mContext.getPackageName(), 0);
			packageName = info.packageName;    //包名
			versionName = info.versionName;    //版本名
			versionCode = info.versionCode;    //版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Fallback values; versionCode stays at its default 0.
			packageName = "com.ipeak.kengbeng";
			versionName = "1.0";
		}
		
		//初始化分享的素材
		initSharePicture();
	}
	
	/**
	 * 初始化分享的图片成文件到sdcard上，写到文件里面
	 */
	private void initSharePicture() {
		//首先判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			
			try {
				File iconFile = new File(sdDir, "weixin_icon.png");
				// Copies only files that are missing, so an existing file is never overwritten.
				if(!iconFile.exists()) {
					InputStream is = getAssets().open("weixin_icon.png");    //获取文件流
					FileUtils.copyInputStreamToFile(is, iconFile);
					is.close();

					System.out.println("copy file share_icon.png success.");
				}
				
				File appFile_cn = new File(sdDir, "share_weixin_cn.png");
				if(!appFile_cn.exists()) {
					InputStream is = getAssets().open("share_weixin_cn.png");    //获取文件流
					FileUtils.copyInputStreamToFile(is, appFile_cn);
					is.close();
					System.out.println("copy file share_img.jpg success");
				}
				
				File appFile_en = new File(sdDir, "share_weixin_en.png");
				if(!appFile_en.exists()) {
					InputStream is = getAssets().open("share_weixin_en.png");    //获取文件流
					FileUtils.copyInputStreamToFile(is, appFile_en);
					is.close();
					System.out.println("copy file share_img.jpg success");
				}
			} catch (IOException e) {
				// An IOException in one copy skips the copies after it.
				e.printStackTrace();
			}
		} else {
			System.out.println("SD 卡不存在.");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// timer is null if onPause comes before the first onResume.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				
				//跳转到主界面
				Intent intent = new Intent(SplashActivity.this,AppActivity.class);
				// Started from the Timer thread; finish removes the splash so Back does not return
				// to it.
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				finish();
			}
		};
		// Runs on the Timer's own thread after 1500 ms; onPause cancels it, and each onResume
		// schedules it again.
		timer = new Timer();
		timer.schedule(task, DELAY_MILLIS);	
	}
}
