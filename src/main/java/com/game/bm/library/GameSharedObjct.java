/*
 * Holds a card list, a rank, and pass, challenge and start-processing flags; GameInfo passes the
 * same instance to every player it creates.
 */
package com.game.bm.library;

import com.game.bm.utils.Card;

import java.util.ArrayList;

public class GameSharedObjct {

	ArrayList<Card> mListCard;
	Card.Rank mRank;
	boolean hasPassed;
	boolean hasChallenged;
	boolean mStartProcessing;
	
	
	public GameSharedObjct() {
		mListCard = new ArrayList<Card>();
		mRank = null;
		hasPassed = false;
		hasChallenged = false;
		mStartProcessing = false; 
	}
	
	/**
	 * Resets only the cards, the rank and the pass flag; the challenge and start-processing flags
	 * keep their values.
	 */
	public void clear() {
		mListCard.clear();
		mRank = null;
		hasPassed = false;
	}
	
	/**
	 * Replaces the held cards with cardList's elements in order. The list object itself is kept,
	 * so a list obtained earlier from getCardList shows the new contents.
	 */
	public void addCards(ArrayList<Card> cardList) {
		
		mListCard.clear();
		
		for (int itr = 0; itr<cardList.size(); itr++) {
			Card pCard = cardList.get(itr);
			mListCard.add(pCard);
		}
	}
	
	public ArrayList<Card> getCardList() {
		return mListCard;
	}
	
	public Card.Rank getRank() {
		return mRank;
	}
	
	public void setRank(Card.Rank rank) {
		mRank = rank;
	}	

	public boolean isPassed() {
		return hasPassed;
	}

	public void setPassed(boolean isPassed) {
		hasPassed = isPassed;
	}

	public boolean isChallenged() {
		return hasChallenged;
	}

	public void setHasChallenged(boolean hasChallenged) {
		this.hasChallenged = hasChallenged;
	}

	public boolean isStartProcessing() {
		return mStartProcessing;
	}

	public void setStartProcessing(boolean startProcessing) {
		this.mStartProcessing = startProcessing;
	}
}
