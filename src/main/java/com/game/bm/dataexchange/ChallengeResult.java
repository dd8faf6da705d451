/*
 * Reports a challenge outcome to one recipient player: who challenged, who was challenged, who
 * lost, a card count and a list of cards.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.Card;

import java.util.ArrayList;

public class ChallengeResult {

	int mRecepientPlayerIndex;
	int mChalleger;    //challenger
	int mChallengeAgainst; //challenged
    int mChallengeLoser; // loser of the challenge
    int mNumOfCards;
    ArrayList<Card> mCardList;

    public ChallengeResult(int recepientPlayerIndex,
    		int challeger,
    		int challengeAgainst,
    		int challengeLoser,
    		int numOfCards,
    		ArrayList<Card> cardList) {
    	
    	mRecepientPlayerIndex = recepientPlayerIndex;
    	mChalleger = challeger;
    	mChallengeAgainst = challengeAgainst;
    	mChallengeLoser = challengeLoser;
    	mNumOfCards = numOfCards;
    	// The cards are copied one by one into a new list, so later changes to the caller's list
    	// don't reach this result. A null cardList throws NullPointerException in the loop. The
    	// getter hands out this internal copy, so its callers can still change it.
    	mCardList = new ArrayList<Card>();
    	for (Card card : cardList) {
    		mCardList.add(card);
    	}
    		
    }

	public int getRecepientPlayerIndex() {
		return mRecepientPlayerIndex;
	}

	public int getChalleger() {
		return mChalleger;
	}

	public int getChallengeAgainst() {
		return mChallengeAgainst;
	}

	public int getChallengeLoser() {
		return mChallengeLoser;
	}

	public int getNumOfCards() {
		return mNumOfCards;
	}
	
	public ArrayList<Card> getCardList() {
		return mCardList;
	}

	
}
