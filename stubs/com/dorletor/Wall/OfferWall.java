// Stand-in for an offer-wall ad service's wall. The service reports the points earned on it:
// none, unless a test's own call sets servicePoints.
package com.dorletor.Wall;

import android.app.Activity;

import com.dorletor.Super.WallLogicCallback;
import com.dorletor.Super.WallSuper;

public class OfferWall extends WallSuper {
	public static int servicePoints = 0;
	public boolean shown;

	public OfferWall(Activity activity, WallLogicCallback callback, String scoreKey) {
		super(activity, callback, scoreKey);
	}

	@Override
	public void init() {
	}

	@Override
	public void show() {
		shown = true;
	}

	@Override
	public void update() {
		// Only the points earned since the stored total reach the game.
		int earned = servicePoints - getPointTotal();
		if (earned > 0) {
			callback.addCoin(earned);
			saveScore(servicePoints);
		}
	}

	@Override
	public void destory() {
		shown = false;
	}
}
