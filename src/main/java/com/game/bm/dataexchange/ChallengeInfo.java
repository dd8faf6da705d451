/*
 * Describes a challenge: the challenging player, the challenged player, the card count involved,
 * the challenged player's total cards, the round's card count and the rank. The class sets every
 * field in its constructor and only reads them afterwards.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.Card;

public class ChallengeInfo {

	int mPlayerIndex;
	int mAgainstPlayerIndex;
	int mNumOfCards;
	int mAgainstNumTotalPlayerCards;
	int mNumRoundCards;
	Card.Rank mRank;
	
	/**
	 * The fourth parameter, numAgainstTotalPlayerCards, fills mAgainstNumTotalPlayerCards; since
	 * five arguments are plain ints, a swapped order still compiles.
	 */
	public ChallengeInfo(int playerIndex, int againstPlayerIndex, int numOfCards, int numAgainstTotalPlayerCards, int numRoundCards, Card.Rank rank) {
		mPlayerIndex = playerIndex;
		mAgainstPlayerIndex = againstPlayerIndex;
		mNumOfCards = numOfCards;
		mAgainstNumTotalPlayerCards = numAgainstTotalPlayerCards;
		mNumRoundCards = numRoundCards;
		mRank = rank;
	}

	public int getPlayerIndex() {
		return mPlayerIndex;
	}

	public int getAgainstPlayerIndex() {
		return mAgainstPlayerIndex;
	}

	public int getNumOfCards() {
		return mNumOfCards;
	}

	public int getAgainstNumTotalPlayerCards() {
		return mAgainstNumTotalPlayerCards;
	}
	public int getNumRoundCards() {
		return mNumRoundCards;
	}
	
	public Card.Rank getRank() {
		return mRank;
	}
}
