/*
 * Holds two player indices, the message's own player and the asked player, set once and read
 * through getters.
 */
package com.game.bm.dataexchange;

public class AskedPlayerForTurn {

	int mPlayerIndex;
	int mAskPlayerIndex;
	
	public AskedPlayerForTurn(int playerIndex, int askPlayerIndex) {
		mPlayerIndex = playerIndex;
		mAskPlayerIndex = askPlayerIndex;
	}
	
	public int getPlayerIndex() {
		return mPlayerIndex;
	}
	
	public int getAskPlayerIndex() {
		return mAskPlayerIndex;
	}
}
