/*
 * Records how many cards each seat holds, keyed by player index, together with the total player
 * count given at construction.
 */
package com.game.bm.library;

import java.util.HashMap;

public class GameInfoForPlayer {

	private HashMap<Integer, Integer> m_numOfCards;
	private int m_totalPlayers;
	
	public GameInfoForPlayer(int totalPlayers) {
		m_numOfCards = new HashMap<Integer, Integer>();
		m_totalPlayers = totalPlayers;
	}
	
	/**
	 * A later insert for the same index replaces the earlier count.
	 */
	public void insertNumOfCards(Integer playerIndex, Integer numOfCards)
	{
		if (m_numOfCards.containsKey(playerIndex) == true) {			
			m_numOfCards.remove(playerIndex);
		}
		
		m_numOfCards.put(playerIndex, numOfCards);
	}
	
	public int getNumberOfPlayers() {
		return m_totalPlayers;
	}
	/**
	 * A seat with no recorded count reports 1 rather than null or zero.
	 */
	public Integer getNumOfCards(Integer playerIndex) {
		Integer numOfCards = 1;
		if (m_numOfCards.containsKey(playerIndex) == true) {			
			numOfCards = m_numOfCards.get(playerIndex);
		}
		
		return numOfCards;
	}
}
