/*
 * Keeps a per-player view of one round that stores how many cards each player put down rather than
 * which cards. Each play is appended as a player-index and count entry by addNumOfCardsByPlayer,
 * and getNumOfCardsByPlayer and getAvgNumOfCardsByPlayer scan those entries for one player to
 * total or average them. The round-wide total in numOfCards is kept separately through
 * incrementNumOfCards and is not derived from the entries.
 */
package com.game.bm.round;

import com.game.bm.utils.Card;

import java.util.ArrayList;

public class RoundInfoForPlayer {

	private Integer startingPlayerIndex;
	private Integer numOfCards;
	private Card.Rank rankPlayed;
	private Integer cycleNumber;
	private final Integer roundIndex;
	private ArrayList<roundPlayerCardPlayedInfo> m_roundPlyCardPlayedInfo;

	
	/**
	 * This is an inner, non-static class, so each entry can only be created through an enclosing
	 * RoundInfoForPlayer instance.
	 */
	public class roundPlayerCardPlayedInfo {
		private Integer playerIndex;
		private Integer numOfCardsPlayed;
		
		public roundPlayerCardPlayedInfo (Integer pPlayerIndex, Integer pNumOfCardsPlayed) {
			this.playerIndex = pPlayerIndex;
			this.numOfCardsPlayed = pNumOfCardsPlayed;
		}
		
		public Integer getPlayerIndex() {
			return playerIndex;
		}
		public Integer getNumOfCardsPlayed() {
			return numOfCardsPlayed;
		}
	}
	
	
	public RoundInfoForPlayer(Integer lStartPlayerIndex, Integer lcycleNumber,Integer lRoundIndex) {
		m_roundPlyCardPlayedInfo = new ArrayList<roundPlayerCardPlayedInfo>();
		startingPlayerIndex = lStartPlayerIndex;
		rankPlayed = null;
		numOfCards = 0;
		cycleNumber = lcycleNumber;
		roundIndex = lRoundIndex;
	}
	
	public Integer getStartingPlayerIndex() {
		return startingPlayerIndex;
	}

	public Integer getRoundIndex() {
		return roundIndex;
	}
	
	public void setStartingPlayerIndex(Integer startingPlayerIndex) {
		this.startingPlayerIndex = startingPlayerIndex;
	}

	public Card.Rank getRankPlayed() {
		return rankPlayed;
	}

	public void setRankPlayed(Card.Rank rankPlayed) {
		this.rankPlayed = rankPlayed;
	}
	
	public Integer getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(Integer cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	public void setNumOfCards(Integer numOfCards) {
		this.numOfCards = numOfCards;
	}
	
	public Integer getNumOfCards() {
		return numOfCards;
	}

	public Integer incrementNumOfCards(Integer pnumCards) {
		numOfCards += pnumCards;
		return numOfCards;
	}
	
	/**
	 * Sums every entry for the player, zero counts included; a player with no entries gives 0.
	 */
	public Integer getNumOfCardsByPlayer (Integer PlayerIndex) {
		Integer numOfCards = 0;
		roundPlayerCardPlayedInfo pRoundPlayerCardPlayedInfo;
		
		for (int itr = 0; itr < m_roundPlyCardPlayedInfo.size(); itr++) {
			pRoundPlayerCardPlayedInfo = m_roundPlyCardPlayedInfo.get(itr);
			if (pRoundPlayerCardPlayedInfo.getPlayerIndex() == PlayerIndex) {
				numOfCards += pRoundPlayerCardPlayedInfo.getNumOfCardsPlayed();
			}
		}
		
		return (numOfCards);
	}
	
	/**
	 * Entries with a count of zero are skipped, so they do not pull the average down; integer
	 * division truncates, e.g. entries 3, 0 and 2 give (3 + 2) / 2 = 2.
	 */
	public Integer getAvgNumOfCardsByPlayer (Integer PlayerIndex) {
		Integer numOfCards = 0;
		roundPlayerCardPlayedInfo pRoundPlayerCardPlayedInfo;
		int playedCount = 0;
		
		for (int itr = 0; itr < m_roundPlyCardPlayedInfo.size(); itr++) {
			pRoundPlayerCardPlayedInfo = m_roundPlyCardPlayedInfo.get(itr);
			if (pRoundPlayerCardPlayedInfo.getPlayerIndex() == PlayerIndex) {
				if (pRoundPlayerCardPlayedInfo.getNumOfCardsPlayed() != 0) {
					numOfCards += pRoundPlayerCardPlayedInfo.getNumOfCardsPlayed();
					playedCount++;
				}
			}
		}
		
		// A player with no nonzero entries returns 0 instead of dividing by zero.
		if (playedCount != 0)
			return (numOfCards/(playedCount));
		else
			return (0);
	}
	
	/**
	 * Always appends, so repeated calls for the same player add separate entries that both the
	 * total and the average count.
	 */
	public void addNumOfCardsByPlayer (Integer pPlayerIndex, Integer pNumCardsPlayed) {
		roundPlayerCardPlayedInfo pRoundPlayerCardPlayedInfo;
		
		pRoundPlayerCardPlayedInfo = new roundPlayerCardPlayedInfo(pPlayerIndex, pNumCardsPlayed);
		m_roundPlyCardPlayedInfo.add(pRoundPlayerCardPlayedInfo);
	}
}
