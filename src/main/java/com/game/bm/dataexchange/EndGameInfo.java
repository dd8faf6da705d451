/*
 * Carries end-of-game data for one player: the current game index and a per-player card array.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.GameConstants;

public class EndGameInfo {

	int mPlayerIndex;
	int mCurrGameIndex;
	int[] mPlayerCards;
	
	public EndGameInfo(int playerIndex, int currGameIndex, int[] playerCards) {
		mPlayerIndex = playerIndex;
		mCurrGameIndex = currGameIndex;
		// Copies exactly NUM_OF_PLAYERS entries, so a shorter playerCards array throws
		// ArrayIndexOutOfBoundsException and extra entries are dropped.
		mPlayerCards = new int[GameConstants.NUM_OF_PLAYERS];
		for (int itr = 0; itr < GameConstants.NUM_OF_PLAYERS; itr++) mPlayerCards[itr] = playerCards[itr];
	}

	public int getPlayerIndex() {
		return mPlayerIndex;
	}
	
	public int[] getPlayerCards(){
		return mPlayerCards;
	}
	public int getCurrGameIndex() {
		return mCurrGameIndex;
	}
	
}
