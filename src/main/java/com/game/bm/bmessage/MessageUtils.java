/*
 * Converts card ranks and suits to and from the integer codes carried in game messages.
 * getRankfromCode and getSuitfromCode invert getRankMessageCode and getSuitCode for every listed
 * enum value and map any other code to null, while the encoders map an unlisted value to 0.
 * Switching on a null Rank or Suit throws NullPointerException, so the encoders need non-null
 * input.
 */
package com.game.bm.bmessage;

import com.game.bm.utils.Card.Rank;
import com.game.bm.utils.Card.Suit;

public class MessageUtils {

    /**
     * TWO to NINE take the consecutive codes 50 to 57, while the higher ranks take unrelated
     * values, so rank order cannot be derived from the code by arithmetic.
     */
    public static int getRankMessageCode(Rank pRank) {
        int code = 0;

        switch (pRank) {
        case TWO:
            code = 50;
            break;
        case THREE:
            code = 51;
            break;
        case FOUR:
            code = 52;
            break;
        case FIVE:
            code = 53;
            break;
        case SIX:
            code = 54;
            break;
        case SEVEN:
            code = 55;
            break;
        case EIGHT:
            code = 56;
            break;
        case NINE:
            code = 57;
            break;
        case TEN:
            code = 84;
            break;
        case JACK:
            code = 74;
            break;
        case QUEEN:
            code = 81;
            break;
        case KING:
            code = 75;
            break;
        case ACE:
            code = 65;
            break;
        default:
            code = 0;
            break;
        }

        return code;
    }

    public static int getSuitCode(Suit pSuit) {
        int code = 0;

        switch (pSuit) {
        case CLUBS:
            code = 67;
            break;
        case DIAMONDS:
            code = 68;
            break;
        case HEARTS:
            code = 72;
            break;
        case SPADES:
            code = 83;
            break;
        default:
            code = 0;
            break;
        }
        return code;
    }

    // convert code to Rank..
    public static Rank getRankfromCode(int code) {
        Rank rank = null;

        switch (code) {
        case 50:
            rank = Rank.TWO;
            break;
        case 51:
            rank = Rank.THREE;
            break;
        case 52:
            rank = Rank.FOUR;
            break;
        case 53:
            rank = Rank.FIVE;
            break;
        case 54:
            rank = Rank.SIX;
            break;
        case 55:
            rank = Rank.SEVEN;
            break;
        case 56:
            rank = Rank.EIGHT;
            break;
        case 57:
            rank = Rank.NINE;
            break;
        case 84:
            rank = Rank.TEN;
            break;
        case 74:
            rank = Rank.JACK;
            break;
        case 81:
            rank = Rank.QUEEN;
            break;
        case 75:
            rank = Rank.KING;
            break;
        case 65:
            rank = Rank.ACE;
            break;

        default:
            rank = null;
            break;
        }

        return rank;
    }

    // convert message code to suit.
    public static Suit getSuitfromCode(int code) {
        Suit suit = null;

        switch (code) {
        case 67:
            suit = Suit.CLUBS;
            break;
        case 68:
            suit = Suit.DIAMONDS;
            break;
        case 72:
            suit = Suit.HEARTS;
            break;
        case 83:
            suit = Suit.SPADES;
            break;
        default:
            suit = null;
            break;
        }
        return suit;
    }
}
