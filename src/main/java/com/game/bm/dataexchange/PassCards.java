/*
 * Pairs a player index with a list of cards.
 */
package com.game.bm.dataexchange;

import com.game.bm.utils.Card;

import java.util.ArrayList;

public class PassCards {
	ArrayList<Card> mCardList = new ArrayList<>();
	int mPlayerIndex;
	
	public PassCards(int playerIndex, ArrayList<Card> cardList) {
		mPlayerIndex = playerIndex;
		// Copies the caller's cards into this object's own list, so later changes to the caller's
		// list don't reach it; a null list throws.
		for (Card card : cardList) {
			mCardList.add(card);
		}
		
		
	}
	
	public int getPlayerIndex() {
		return mPlayerIndex;
	}
	
	public ArrayList<Card> getCardList() {
		return mCardList;
	}
	
}
