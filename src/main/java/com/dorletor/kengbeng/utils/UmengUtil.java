/*
 * Wraps the analytics, update, push and feedback agents of the Umeng SDK around one Activity. The
 * shared instance is built on first use from AppActivity's current context, and its constructor
 * runs init at once. As a result, the first shareUmengUtil call starts update checking, push
 * registration and a feedback sync. JniUtils reaches it for "feedback" commands, which open the
 * feedback screen through the same FeedbackAgent.
 */
package com.dorletor.kengbeng.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dorletor.kengbeng.AppActivity;
import com.dorletor.kengbeng.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socom.Log;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import org.json.JSONObject;

public class UmengUtil {

	private static UmengUtil umengUtil;

	private Activity mContext;
	private FeedbackAgent agent;

	public UmengUtil(Activity ctx) {
		mContext = ctx;
		init();
	}

	/**
	 * The context is captured once, when the instance is built; later calls reuse that Activity.
	 */
	public static UmengUtil shareUmengUtil() {
		if (umengUtil == null) {
			umengUtil = new UmengUtil(AppActivity.shareContent());
		}
		return umengUtil;
	}

	@SuppressLint({ "NewApi", "DefaultLocale" })
	private void init() {
		Log.LOG = false;
		MobclickAgent.setDebugMode(true);
		// updateCheck
		UmengUpdateAgent.update(mContext);
		// 自动提示升级状态设置为on
		UmengUpdateAgent.setUpdateCheckConfig(true);
		// 设置用户自定义配置
		MobclickAgent.updateOnlineConfig(mContext);
		PushAgent.getInstance(mContext).onAppStart();
		PushAgent.getInstance(mContext).enable();
		String registrationId = UmengRegistrar
				.getRegistrationId(mContext);
		AppActivity.showLog("device_token: " + registrationId);
		
		// 初始化反馈sdk
		agent = new FeedbackAgent(mContext);
		agent.sync();
		// When a sync brings developer replies, the player gets a toast and the feedback screen
		// opens; a null or empty list does nothing.
		agent.getDefaultConversation().sync(new Conversation.SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> arg0) {
			}

			@Override
			public void onReceiveDevReply(List<DevReply> replies) {
				if (replies != null && replies.size() > 0) {
					AppActivity.showToast(mContext.getString(R.string.replayed));
					agent.startFeedbackActivity();
				}
			}
		});
	}

	public void feedback(String func, JSONObject attr) {
		agent.startFeedbackActivity();
	}
}
