/*
 * Adds a play id to ChallengeInfo; the id is taken first in the constructor and every other
 * argument is passed unchanged to the superclass.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.Card;

public class ChallengePlayIdInfo extends ChallengeInfo {

	private int mPlayId;
	
	public ChallengePlayIdInfo(int playid, int playerIndex, int againstPlayerIndex, int numOfCards,
			int numAgainstTotalPlayerCards, int numRoundCards, Card.Rank rank) {
		super(playerIndex, againstPlayerIndex, numOfCards, numAgainstTotalPlayerCards, numRoundCards, rank);
		mPlayId = playid;
	}

	public int getmPlayId() {
		return mPlayId;
	}

}
