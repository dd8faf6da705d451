/*
 * Holds the negative int codes that tag each message type and mark sections inside a message, used
 * when MessageCreator builds byte arrays. The codes are compile-time constants within byte range,
 * so MessageCreator stores them into byte arrays without a cast.
 */
package com.game.bm.bmessage;

/**
 * @see MessageCreator
 * @see MessageInterpreter
 */
public final class MessageCodes {
    /**
     * Message type codes count down from -1 and fill the first byte of a message. Any new code
     * must stay within -128 to 127, or the uncast byte assignments in MessageCreator stop
     * compiling.
     */
    public static final int PLAYER_SETUP = -1;
    public static final int PLAYER_SETUP_CONFIRMATION = -2;
    public static final int PLAY_TURN = -3;
    public static final int PLAYED_CARDS = -4;
    public static final int CHALLENGE = -5;
    public static final int CHALLENGE_RESPONSE = -6;
    public static final int PASS_CARDS = -7;
    public static final int PASS_CARDS_CONFIRMATION = -8;
    public static final int PLAYER_PLAYED_CARD_INFO = -9;
    public static final int PLAYER_PLAYED_CARD_INFO_CONFIRM = -10;
    public static final int PLAYER_CHALLENGE_RESULT_INFO = -11;
    public static final int PLAYER_CHALLENGE_RESULT_INFO_CONFIRM = -12;
    public static final int END_OF_ROUND = -13;
    public static final int END_OF_ROUND_CONFIRMATION = -14;
    public static final int SETUP_NEXT_GAME = -15;
    public static final int END_OF_GAME = -16;
    public static final int START_OF_ROUND = -17;
    public static final int START_OF_ROUND_CONFIRMATION = -18;
    public static final int END_OF_MATCH = -19;
    public static final int ASKED_PLAYER_FOR_TURN = -20;

    public static final int PLAY_ID_TURN = -21;

    public static final int CHALLENGE_PLAY_ID_INFO = -22;
    public static final int CHALLENGE_PLAY_ID_WCARDS_INFO = -23;
    public static final int CHALLENGE_PLAY_ID_RESPONSE = -24;
    public static final int CHALLENGE_PLAY_ID_RESULT = -25;

    //START AND END TAG BYTE USAGE
    public static final int START_CARD_BYTE = -51;
    /**
     * Ends the setup message's card block, which begins with START_CARD_BYTE, then a card count,
     * then suit and rank byte pairs.
     */
    public static final int END_CARD_BYTE = -52;

    /**
     * In the setup message, each other player's data sits between these two markers.
     */
    public static final int START_PLAYER_BYTE = -53;
    public static final int END_PLAYER_BYTE = -54;

    /**
     * Follows the player index in a setup player block. A human entry then carries a
     * length-prefixed id; a bot entry goes straight to its card count.
     */
    public static final int PLAYER_TYPE_HUMAN = -61;
    public static final int PLAYER_TYPE_BOT = -62;
}
