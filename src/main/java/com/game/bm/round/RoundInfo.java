/*
 * Records one round from the game's full view: the turns taken with their actual cards, plus the
 * running card count, the rank in play, who played last and any challenge. Turns are appended with
 * addplayerTurnInfo, then looked up by cycle and player or flattened into the round's card list.
 * The card count starts at zero and grows only through incrementNumOfCards or setNumOfCards.
 */
package com.game.bm.round;

import com.game.bm.player.PlayerTurnInfo;
import com.game.bm.utils.Card;

import java.util.ArrayList;

public class RoundInfo {

	/**
	 * Turns are kept in the order they were added, and both lookup and card gathering walk this
	 * list front to back.
	 */
	private ArrayList<PlayerTurnInfo> m_playerTurnInfo;
	private Integer startingPlayerIndex;
	RoundChallengeInfo roundChallengeInfo; // null until a challenge is recorded for this round
	private Integer numOfCards;
	private Card.Rank rankPlayed;
	private Integer lastPlayedPlayerIndex;
	private Integer cycleNumber;
	private final Integer roundIndex;
	

	public RoundInfo(int lStartPlayingIndex, int lcycleNumber,int lRoundIndex) {
		m_playerTurnInfo = new ArrayList<PlayerTurnInfo>();
		startingPlayerIndex = lStartPlayingIndex;
		numOfCards = 0;
		rankPlayed = null;
		// Before anyone plays, the last player is taken to be the starting player.
		lastPlayedPlayerIndex = lStartPlayingIndex;
		cycleNumber = lcycleNumber;
		roundIndex = lRoundIndex;
		roundChallengeInfo = null;
		
	}
	
	

	public RoundChallengeInfo getRoundChallengeInfo() {
		return roundChallengeInfo;
	}



	public void setRoundChallengeInfo(RoundChallengeInfo roundChallengeInfo) {
		this.roundChallengeInfo = roundChallengeInfo;
	}



	public Integer getStartingPlayerIndex() {
		return startingPlayerIndex;
	}

	public void setStartingPlayerIndex(Integer startingPlayerIndex) {
		this.startingPlayerIndex = startingPlayerIndex;
	}

	public Integer getRoundIndex() {
		return roundIndex;
	}

	public Card.Rank getRankPlayed() {
		return rankPlayed;
	}

	public void setRankPlayed(Card.Rank rankPlayed) {
		this.rankPlayed = rankPlayed;
	}

	public Integer getNumOfCards() {
		return numOfCards;
	}

	public void setNumOfCards(Integer numOfCards) {
		this.numOfCards = numOfCards;
	}

	public Integer getLastPlayedPlayerIndex() {
		return lastPlayedPlayerIndex;
	}

	public void setLastPlayedPlayerIndex(Integer lastPlayedPlayerIndex) {
		this.lastPlayedPlayerIndex = lastPlayedPlayerIndex;
	}

	public Integer getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(Integer cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	/**
	 * Adds to the running total and returns the new total, e.g. 2 then 3 gives 5; a null argument
	 * throws on unboxing.
	 */
	public Integer incrementNumOfCards(Integer pnumCards) {
		numOfCards += pnumCards;
		return numOfCards;
	}

	public void addplayerTurnInfo(PlayerTurnInfo pPlayerTurnInfo) {
		m_playerTurnInfo.add(pPlayerTurnInfo);
	}

	/**
	 * A linear search that returns the first turn matching both cycle and player, or null when
	 * none matches, so callers must check for null.
	 */
	public PlayerTurnInfo getPlayerTurnInfo(int cycleNum, int playerIndex) {
		PlayerTurnInfo pPlayerTurnInfo;

		for (int itr = 0; itr < m_playerTurnInfo.size(); itr++) {
			pPlayerTurnInfo = m_playerTurnInfo.get(itr);
			if ((pPlayerTurnInfo.getPlayerIndex() == playerIndex)
					&& (pPlayerTurnInfo.getCycleNum() == cycleNum)) {
				return pPlayerTurnInfo;
			}
		}

		return null;
	}

	/**
	 * Builds a new list on each call holding every card of every turn, with turns in insertion
	 * order and cards in each turn's order; the Card objects are the same ones the turns hold.
	 */
	public ArrayList<Card> getCardsInRound() {
		ArrayList<Card> pCardsInRound = new ArrayList<Card>();
		PlayerTurnInfo pPlayerTurnInfo;
		ArrayList<Card> pCardsOnPlay;

		for (int itr = 0; itr < m_playerTurnInfo.size(); itr++) {
			pPlayerTurnInfo = m_playerTurnInfo.get(itr);
			pCardsOnPlay = pPlayerTurnInfo.getCardsOnPlay();
			for (int itrCard = 0; itrCard < pCardsOnPlay.size(); itrCard++)
				pCardsInRound.add(pCardsOnPlay.get(itrCard));
		}

		return pCardsInRound;
	}
}
