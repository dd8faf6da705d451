/*
 * Keeps, for each card rank, the last challenge outcome worth remembering: who lost, how many
 * cards were in the pile, and whether they were true. addCardsInfo filters and replaces records,
 * removeCardsInfo forgets them, and the getters report -1, or true for getLastTrueCards, when no
 * record exists.
 */
package com.game.bm.challenge;

import com.game.bm.utils.Card;

import java.util.HashMap;

public class ChallengeLostCards {
	
	/**
	 * rank->cards facing the challenge, number of such cards, and whether true/false
	 */
	HashMap<Card.Rank,ChallengeCardsInfo> mMapRankToCards = new HashMap<Card.Rank,ChallengeCardsInfo>();
	
	/**
	 * Counts of 3 or fewer are never kept, 4 to 8 are kept only when the cards were true, and more
	 * than 8 are always kept. Example: 6 false cards are ignored, while 9 false cards are stored.
	 */
	private boolean isConsiderableInfoForAdd(int numOfCards, boolean lastTrueCards) {
		boolean considerable = false;
		if(numOfCards < 0 || numOfCards > 3) {
			if(numOfCards >= 4 && numOfCards <= 8) {
				if(lastTrueCards) {
					considerable = true;
				}
			}
			else if(numOfCards > 8) {
				considerable = true;
			}

		}
		return considerable;
	}
	
	/**
	 * A newer qualifying record replaces the old one for the rank; one that does not qualify
	 * leaves any existing record untouched.
	 */
	public void addCardsInfo(Card.Rank pRank, int playerIndex, int numOfCards, boolean lastTrueCards) {
		if(isConsiderableInfoForAdd(numOfCards, lastTrueCards)) {
			ChallengeCardsInfo pCardInfo = new ChallengeCardsInfo(playerIndex,numOfCards,lastTrueCards);
			if(mMapRankToCards.containsKey(pRank)) {
				mMapRankToCards.remove(pRank);
				mMapRankToCards.put(pRank,pCardInfo);
			}
			else {
				mMapRankToCards.put(pRank,pCardInfo);
			}
		}
	}
	
	public void removeCardsInfo(Card.Rank pRank) {
		if(mMapRankToCards.containsKey(pRank)) {
			mMapRankToCards.remove(pRank);
		}
	}
	
	public boolean hasInfo(Card.Rank pRank) {
		return mMapRankToCards.containsKey(pRank);
	}
	
	/**
	 * -1 means no record, so callers check hasInfo first.
	 */
	public int getPlayerIndex(Card.Rank pRank) {
		if(mMapRankToCards.containsKey(pRank)) {
			ChallengeCardsInfo pCardInfo = mMapRankToCards.get(pRank);
			if(pCardInfo != null) {
				return pCardInfo.getPlayerIndex();
			}
		}
		return -1;
	}
	
	public int getNumOfCards(Card.Rank pRank) {
		if(mMapRankToCards.containsKey(pRank)) {
			ChallengeCardsInfo pCardInfo = mMapRankToCards.get(pRank);
			if(pCardInfo != null) {
				return pCardInfo.getNumOfCards();
			}
		}
		return -1;
	}
	
	public boolean getLastTrueCards(Card.Rank pRank) {
		if(mMapRankToCards.containsKey(pRank)) {
			ChallengeCardsInfo pCardInfo = mMapRankToCards.get(pRank);
			if(pCardInfo != null) {
				return pCardInfo.isLastTrueCards();
			}
		}
		return true;
	}

	/**
	 * Plain mutable holder for one rank's remembered challenge.
	 */
	public class ChallengeCardsInfo {
		int playerIndex;
		int numOfCards; 
		boolean lastTrueCards;
		
		public ChallengeCardsInfo(int playerIndex, int numOfCards, boolean lastTrueCards) {
			this.playerIndex = playerIndex;
			this.numOfCards = numOfCards;
			this.lastTrueCards = lastTrueCards;
		}
		public int getPlayerIndex() {
			return playerIndex;
		}
		public void setPlayerIndex(int playerIndex) {
			this.playerIndex = playerIndex;
		}
		public int getNumOfCards() {
			return numOfCards;
		}
		public void setNumOfCards(int numOfCards) {
			this.numOfCards = numOfCards;
		}
		public boolean isLastTrueCards() {
			return lastTrueCards;
		}
		public void setLastTrueCards(boolean lastTrueCards) {
			this.lastTrueCards = lastTrueCards;
		}
	}
}
