package com.game.bm.preferences;

/**
 * Which players may challenge after a turn; GamePreferences defaults to allPlayerFCFS.
 */
public enum ChallengeTypes {
	singlePlayerChallenge,	//only the next player is allowed to challenge
	allPlayerSequential,		//all players are allowed to challenge sequentially after the player made turn
	allPlayerFCFS			//First come, First Served: all players are allowed to challenge
}
