/*
 * Pairs a player index with a card count; the constructor takes primitives, so both start
 * non-null.
 */
package com.game.bm.challenge;

public class PlayerCardInfo {
	Integer playerIndex;
	Integer numOfCards;

	public PlayerCardInfo(int playerIndex, int numOfCards) {
		this.playerIndex = playerIndex;
		this.numOfCards = numOfCards;
	}
	
	public Integer getPlayerIndex() {
		return playerIndex;
	}
	
	public Integer getNumOfCards() {
		return numOfCards;
	}
	
}
