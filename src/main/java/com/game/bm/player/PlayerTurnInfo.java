/*
 * Records one player's action in one cycle: whether they passed, the cards put down, how many, the
 * claimed rank, and whether every card matched it. The constructor starts as a correct, not-passed
 * turn with no cards and a null rank. Callers fill in the rest through the setters and
 * addPlayedCard.
 */
package com.game.bm.player;

import com.game.bm.utils.Card;

import java.util.ArrayList;

public class PlayerTurnInfo {
	private Integer playerIndex;
	
	/**
	 * Fixed when the record is created; there is no setter.
	 */
	private final int cycleNum;
	
	/**
	 * Stays null until setRankPlayed is called, for example on a pass.
	 */
	private Card.Rank rankPlayed;
	private ArrayList<Card> cardsOnPlay;
	/**
	 * Set separately from cardsOnPlay, so it matches the list size only when the caller sets it
	 * that way.
	 */
	private Integer numOfCardsPlayed;
	private boolean isPlayedCorrectly;
	private boolean isPassed;
	
	public PlayerTurnInfo(Integer pPlayerIndex, int pCycleNum){
		cardsOnPlay = new ArrayList<Card>();
		numOfCardsPlayed = 0;
		isPlayedCorrectly = true;
		isPassed = false;
		
		playerIndex = pPlayerIndex;
		cycleNum = pCycleNum;
	}

	public int getCycleNum() {
		return cycleNum;
	}
	
	public Card.Rank getRankPlayed() {
		return rankPlayed;
	}
	
	public void setRankPlayed(Card.Rank rankPlayed) {
		this.rankPlayed = rankPlayed;
	}
	
	public Integer getNumOfCardsPlayed() {
		return numOfCardsPlayed;
	}
	
	public void setNumOfCardsPlayed(Integer numOfCardsPlayed) {
		this.numOfCardsPlayed = numOfCardsPlayed;
	}
	
	public boolean isPlayedCorrectly() {
		return isPlayedCorrectly;
	}

	public void setPlayedCorrectly(boolean isPlayedCorrectly) {
		this.isPlayedCorrectly = isPlayedCorrectly;
	}
	
	public boolean isPassed() {
		return isPassed;
	}

	public void setPassed(boolean isPassed) {
		this.isPassed = isPassed;
	}
	
	public Integer getPlayerIndex() {
		return playerIndex;
	}

	public void setPlayerIndex(Integer playerIndex) {
		this.playerIndex = playerIndex;
	}
	
	public void addPlayedCard(Card pCard) {
		this.cardsOnPlay.add(pCard);
	}	
	
	/**
	 * Returns the live list, so changes made by callers show up in this record.
	 */
	public ArrayList<Card> getCardsOnPlay() {
		return cardsOnPlay;
	}

}
