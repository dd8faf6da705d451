package com.game.bm.utils;

/**
 * Number of points depend on whether we won or lost and, if we won, on the player position.
 */
public enum PointType {
	/**
	 * This is the overall winner of the match
	 */
	Winner,
	/**
	 * This is the first runner up for the match
	 */
	Runnerup,
	/**
	 * Player who lost the match
	 */
	Loser
}
