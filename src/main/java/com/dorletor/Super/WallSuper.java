/*
 * Abstract base for an offer wall that tracks a point total and, when given a key, keeps it in the
 * private "Settings" SharedPreferences. The three-argument constructor loads the saved total under
 * that key before init runs, and saveScore updates the field and writes it back.
 */
package com.dorletor.Super;

import android.app.Activity;
import android.content.SharedPreferences;

public abstract class WallSuper {
	public static final String STORE_NAME = "Settings";// 游戏配置
	/**
	 * Static, so every wall instance shares the preferences object opened most recently.
	 */
	public static SharedPreferences settings;// 刷新或创建一个存储

	protected Activity mActivity;

	protected WallLogicCallback callback;

	SharedPreferences.Editor editor;// 编辑

	private int pointTotal = 0;// 结算的积分

	private String scoreKey;// 保存的key

	/**
	 * Sets neither settings nor editor, so saveScore needs the three-argument constructor.
	 */
	public WallSuper(Activity activity, WallLogicCallback callback) {
		mActivity = activity;
		this.callback = callback;
		init();
	}

	public WallSuper(Activity activity, WallLogicCallback callback, String scoreKey) {
		settings = activity.getSharedPreferences(STORE_NAME, Activity.MODE_PRIVATE);
		editor = settings.edit();
		mActivity = activity;
		this.callback = callback;
		this.scoreKey = scoreKey;
		// A key with no saved value yields 0.
		pointTotal = settings.getInt(this.scoreKey, 0);
		init();
	}

	public void saveScore(int pointTotal) {
		this.pointTotal = pointTotal;

		editor.putInt(scoreKey, this.pointTotal);
		// commit writes synchronously, so the new total is on disk before saveScore returns.
		editor.commit();
	}

	public abstract void init();

	/**
	 * 点击弹出积分墙
	 */
	public abstract void show();

	/**
	 * 刷新积分信息
	 */
	public abstract void update();

	/**
	 * 销毁积分墙
	 */
	public abstract void destory();

	public int getPointTotal() {
		return pointTotal;
	}

	/**
	 * Changes only the in-memory total; call saveScore to persist it.
	 */
	public void setPointTotal(int pointTotal) {
		this.pointTotal = pointTotal;
	}

}
