/*
 * Builds a deck suit by suit, ranks ACE to KING within each suit, so the list comes out in a fixed
 * order until it is shuffled.
 */
package com.game.bm.utils;

import java.util.ArrayList;

/**
 * One deck of 52 cards; GameInfo shuffles and deals two of them.
 */
public class CardDeck {

	/**
	 * A new list holding each rank in each suit once.
	 */
	public static ArrayList<Card> newDeck() {
		ArrayList<Card> deck = new ArrayList<Card>();
		for (Card.Suit suit : Card.Suit.values()) {
			for (Card.Rank rank : Card.Rank.values()) {
				deck.add(new Card(rank, suit));
			}
		}
		return deck;
	}
}
