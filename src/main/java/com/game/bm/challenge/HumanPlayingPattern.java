/*
 * Records, for one player in one round, whether each cycle's play was made correctly, with the
 * card count and its derived level. Callers append entries through addPatternPlayingInfo and later
 * query them through hasPlayedCorrectly. Both methods work on the same list, which is kept in
 * insertion order.
 */
package com.game.bm.challenge;

import java.util.ArrayList;

public class HumanPlayingPattern {
	private final int mRoundNum;
	private final int mPlayerIndex;
	
	public int getmRoundNum() {
		return mRoundNum;
	}

	public int getmPlayerIndex() {
		return mPlayerIndex;
	}
	
	ArrayList<PatternPlayingInfo> mPlayingInfoList;
	
    public HumanPlayingPattern(int roundNum, int playerIndex) {
    	mRoundNum = roundNum;
    	mPlayerIndex = playerIndex;
    	mPlayingInfoList = new ArrayList<>();
	}
    
    public class PatternPlayingInfo {
    	
    	private final int cycleNum;
    	private final int numOfCards;
    	private final boolean isPlayedCorrectly;
    	private final ECardsNumLevel cardsNumLevel;
    	public PatternPlayingInfo(int cycleNum, int numOfCards, boolean isPlayedCorrectly, ECardsNumLevel cardsNumLevel) {
			this.cycleNum = cycleNum;
			this.numOfCards = numOfCards;
			this.isPlayedCorrectly = isPlayedCorrectly;
			this.cardsNumLevel = cardsNumLevel;
		}
		public int getCycleNum() {
			return cycleNum;
		}
		public int getNumOfCards() {
			return numOfCards;
		}
		public boolean isPlayedCorrectly() {
			return isPlayedCorrectly;
		}
		public ECardsNumLevel getCardsNumLevel() {
			return cardsNumLevel;
		}
		
		
    }
    
    public void addPatternPlayingInfo(int cycleNum, int numOfCards, boolean isPlayedCorrectly) {
    	// The level is computed here from the card count, so each stored entry carries it
    	// alongside the raw number.
    	ECardsNumLevel cardsNumLevel = ChallengeUtils.getCardsNumLevel(numOfCards);
    	PatternPlayingInfo playingInfo = new PatternPlayingInfo(cycleNum, numOfCards, isPlayedCorrectly, cardsNumLevel);
    	mPlayingInfoList.add(playingInfo);
    }
    
    /**
     * Scans the whole list without stopping early, so if a cycle was recorded twice the last entry
     * wins. It returns null when no entry matches, which is why the result is a boxed Boolean.
     */
    public Boolean hasPlayedCorrectly(int cycleNum) {
    	Boolean value = null;
    	for (int itr = 0; itr < mPlayingInfoList.size(); itr++) {
    		PatternPlayingInfo playingInfo = mPlayingInfoList.get(itr);
    		if (playingInfo.getCycleNum() == cycleNum) {
    			value = playingInfo.isPlayedCorrectly();
    		}
    	}
    	
    	return value;
    }
    
}
