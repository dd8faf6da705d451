/*
 * Holds a player index, a round end type code and the round winner's index, all plain ints fixed
 * at construction.
 */
package com.game.bm.dataexchange;

public class EndRoundInfo {

	int mPlayerIndex;
	int mRoundEndType;
	int mRoundWinner;
	
	public EndRoundInfo(int playerIndex, int roundEndType, int roundWinner) {
		mPlayerIndex = playerIndex;
		mRoundEndType = roundEndType;
		mRoundWinner = roundWinner;
	}

	public int getPlayerIndex() {
		return mPlayerIndex;
	}
	
	public int getRoundEndType() {
		return mRoundEndType;
	}
	
	public int getRoundWinner() {
		return mRoundWinner;
	}
	

}
