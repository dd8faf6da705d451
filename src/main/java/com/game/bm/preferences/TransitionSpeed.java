package com.game.bm.preferences;

/**
 * Pace of the game flow; GamePreferences defaults to fast.
 */
public enum TransitionSpeed {
	slow,	//game flow bit slower
	fast	//game flow bit quicker
}
