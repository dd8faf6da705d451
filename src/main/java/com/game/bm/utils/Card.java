/*
 * Immutable rank-and-suit pair whose toString, built from the enum constant names as in "TEN of
 * HEARTS", serves as the lookup key for card pictures and as the value tests compare hands by.
 */
package com.game.bm.utils;

/**
 * A playing card. Hands hold two decks, so two cards may share rank and suit; equality stays
 * identity, and GamePlayer matches cards by rank and suit itself.
 */
public class Card {

	public enum Rank { ACE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING }

	public enum Suit { CLUBS, DIAMONDS, HEARTS, SPADES }

	private final Rank mRank;
	private final Suit mSuit;

	public Card(Rank rank, Suit suit) {
		mRank = rank;
		mSuit = suit;
	}

	public Rank rank() {
		return mRank;
	}

	public Suit suit() {
		return mSuit;
	}

	/**
	 * "RANK of SUIT", the name SmallCardBmpImage finds the card's picture by.
	 */
	@Override
	public String toString() {
		return mRank + " of " + mSuit;
	}
}
