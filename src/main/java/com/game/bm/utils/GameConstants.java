package com.game.bm.utils;

/**
 * Holds fixed game-wide values as static constants only.
 */
public final class GameConstants {
	
	public static final int NUM_OF_PLAYERS = 4;
	
	public static final int NUM_OF_GAMES_PER_MATCH = 4;
	
	public static final String DUMMY_PLAYER_NAME = "Player";
	
	public static final String DUMMY_PLAYER_ID = "DummyPlayerId";
	
	public static final String DUMMY_PARTICIPANT_ID = "DummyParticipantId";
	
	/** Game over conditions */
	/** Round ended because of challenge */
	public static final int ROUND_END_TYPE_CHALLENGE = 0;
	/** Round ended because of pass */
	public static final int ROUND_END_TYPE_PASS = 1;
	/** Round ended because of cards over of one of the player */
	public static final int ROUND_END_TYPE_PLAYER_CARDS_OVER = 2;
	
}
