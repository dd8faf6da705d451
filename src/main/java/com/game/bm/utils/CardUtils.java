/*
 * Converts an upper-case rank name such as "KING" into the matching Card.Rank through a chain of
 * exact, case-sensitive comparisons.
 */
package com.game.bm.utils;

public class CardUtils {
	
	public static Card.Rank getRank(String rankVal){
		// Any other string, lower-case spellings included, yields ACE just as "ACE" does; a null
		// argument throws NullPointerException.
		return ((rankVal.compareTo("ACE") == 0) ? Card.Rank.ACE 
			: (rankVal.compareTo("TWO") == 0) ? Card.Rank.TWO 
			: (rankVal.compareTo("THREE") == 0) ? Card.Rank.THREE 
			: (rankVal.compareTo("FOUR") == 0) ? Card.Rank.FOUR 
			: (rankVal.compareTo("FIVE") == 0) ? Card.Rank.FIVE 
			: (rankVal.compareTo("SIX") == 0) ? Card.Rank.SIX 
			: (rankVal.compareTo("SEVEN") == 0) ? Card.Rank.SEVEN 
			: (rankVal.compareTo("EIGHT") == 0) ? Card.Rank.EIGHT 
			: (rankVal.compareTo("NINE") == 0) ? Card.Rank.NINE 
			: (rankVal.compareTo("TEN") == 0) ? Card.Rank.TEN 
			: (rankVal.compareTo("JACK") == 0) ? Card.Rank.JACK 
			: (rankVal.compareTo("QUEEN") == 0) ? Card.Rank.QUEEN 
			: (rankVal.compareTo("KING") == 0) ? Card.Rank.KING : Card.Rank.ACE);
	}
}
