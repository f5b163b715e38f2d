/*
 * Creates and drives the offer walls that pay points back to the game through the callback.
 * shareWallLogic keeps one shared instance. Every constructor call replaces the static wallList
 * with a fresh list holding one OfferWall. show, update and destory then work over that list by
 * position.
 */
package com.dorletor.Logic;

import android.app.Activity;

import com.dorletor.Super.WallLogicCallback;
import com.dorletor.Super.WallSuper;
import com.dorletor.Wall.OfferWall;

import java.util.ArrayList;

/**
 * 积分墙调度类
 */
public class WallLogic {
	/**
	 * Public and static, and read directly from outside. It is replaced whenever a WallLogic is
	 * constructed, so it always holds the newest instance's walls.
	 */
	public static ArrayList<WallSuper> wallList = null;
	private static WallLogic wallLogic = null;

	/**
	 * 单一实例
	 * @param context	当前的activity
	 * @param callback	积分回调给游戏
	 * @return	WallLogic的对象
	 */
	public static WallLogic shareWallLogic(Activity context, WallLogicCallback callback) {
		// Only the first call's activity and callback are used; later calls return the same
		// instance and ignore their arguments.
		if (wallLogic == null) {
			wallLogic = new WallLogic(context, callback);
		}
		return wallLogic;
	}

	public WallLogic(Activity context, WallLogicCallback callback) {
		wallList = new ArrayList<WallSuper>();
		wallList.add(new OfferWall(context, callback, "OfferWallScore"));
	}

	/**
	 * 显示指定的积分墙
	 * @param index 积分墙的位置
	 */
	public void show(int index) {
		// Positions out of range, including negatives, are ignored silently; with a single wall
		// only index 0 shows anything.
		if (index >= 0 && index < wallList.size()) {
			wallList.get(index).show();
		}
	}

	/**
	 * 刷新所有积分墙的积分
	 */
	public void update() {
		for (int i = 0; i < wallList.size(); i++) {
			wallList.get(i).update();
		}
	}

	/**
	 * 销毁
	 */
	public void destory() {
		for (int i = 0; i < wallList.size(); i++) {
			wallList.get(i).destory();
		}
	}
}
