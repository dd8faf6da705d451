package com.game.bm.player;

/**
 * Stage of the turn flow that a player is currently in.
 */
public enum GamePlayerPlayingPhase {
		PlayTurn,		//player to select a playTurn option(and take an action)
		Challenge,		//player to challenge or not
		Waiting,		//player is waiting for other player turn
		RoundContinue; 	//player to continue round without any challenging action after completed playturn
}
