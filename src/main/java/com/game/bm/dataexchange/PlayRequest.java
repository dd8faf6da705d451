/*
 * Holds a player index, a rank and a round card total; the fields are protected, so subclasses
 * such as PlayIdRequest can reach them directly.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.Card;

public class PlayRequest {
	protected int mPlayerIndex;
	protected Card.Rank mRank;
	protected int mTotalRoundCards;
	
	public PlayRequest(int playerIndex, Card.Rank rank, int totalRoundCards) {
		mPlayerIndex = playerIndex;
		mRank = rank;
		mTotalRoundCards = totalRoundCards;
	}

	public int getPlayerIndex() {
		return mPlayerIndex;
	}

	public Card.Rank getRank() {
		return mRank;
	}

	public int getTotalRoundCards() {
		return mTotalRoundCards;
	}

}
