/*
 * Tells a recipient player that another player played cards, with that player's card total, the
 * round's card count and the rank.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.Card;

public class PlayerPlayedCards {
	int mRecipientPlayerIndex;
	int mPlayerIndex;
	int mNumOfCards;
	int mNumTotalPlayerCards;
	int mNumRoundCards;
	Card.Rank mRank;
	
	/**
	 * The first two ints are indices and the next three are counts; since all are plain ints, a
	 * swapped argument compiles without error, so callers must keep this order.
	 */
	public PlayerPlayedCards(int recipientPlayerIndex, int playerIndex, int numOfCards, int numTotalPlayerCards, int numRoundCards, Card.Rank rank) {
		mRecipientPlayerIndex = recipientPlayerIndex;
		mPlayerIndex = playerIndex;
		mNumOfCards = numOfCards;
		mNumTotalPlayerCards = numTotalPlayerCards;
		mNumRoundCards = numRoundCards;
		mRank = rank;
	}

	public int getRecipientPlayerIndex() {
		return mRecipientPlayerIndex;
	}

	public int getPlayerIndex() {
		return mPlayerIndex;
	}

	public int getNumOfCards() {
		return mNumOfCards;
	}

	public int getNumTotalPlayerCards() {
		return mNumTotalPlayerCards;
	}
	public int getNumRoundCards() {
		return mNumRoundCards;
	}
	
	public Card.Rank getRank(){
		return mRank;
	}

	
}
