/*
 * Card-count buckets, ordered ascending from none to very high.
 */
package com.game.bm.challenge;

public enum ECardsNumLevel {
	NoPlay,
	Low,
	Medium,
	High,
	VeryHigh
}
