/*
 * Extends ChallengeResult with a play id, stored after the superclass constructor has copied the
 * card list; every other argument is forwarded in the same order.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.Card;

import java.util.ArrayList;

public class ChallengePlayIdResult extends ChallengeResult {
	int mPlayId;

	public ChallengePlayIdResult(int playId,
            int recepientPlayerIndex,
            int challeger,
            int challengeAgainst,
            int challengeLoser,
            int numOfCards,
            ArrayList<Card> cardList) {
		super(recepientPlayerIndex,
				challeger,
				challengeAgainst,
				challengeLoser,
				numOfCards,
				cardList);
		
		mPlayId = playId;
	}

	public int getPlayId() {
		return mPlayId;
	}
}
