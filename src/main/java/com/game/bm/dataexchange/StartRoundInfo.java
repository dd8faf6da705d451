/*
 * Holds a player index and the index of the player who starts the round, both set once in the
 * constructor.
 */
package com.game.bm.dataexchange;

public class StartRoundInfo {

	int mPlayerIndex;
	int mStartPlayerIndex;
	
	public StartRoundInfo(int playerIndex, int startPlayerIndex) {
		mPlayerIndex = playerIndex;
		mStartPlayerIndex = startPlayerIndex;
	}

	public int getPlayerIndex() {
		return mPlayerIndex;
	}
	
	public int getStartPlayerIndex() {
		return mStartPlayerIndex;
	}
	

}
