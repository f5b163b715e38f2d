package com.dorletor.Super;

/**
 * Implemented by the game to receive coins earned from the wall.
 */
public interface WallLogicCallback {
	/**
	 * 回调给游戏，增加积分
	 * 
	 * @param count
	 */
	void addCoin(int count);
}
