/*
 * Maps card counts to ECardsNumLevel buckets: 0 is NoPlay, 1 is Low, 2 is Medium, 3 or 4 is High,
 * and anything else, negatives included, is VeryHigh.
 */
package com.game.bm.challenge;

public class ChallengeUtils {
	
	public static ECardsNumLevel getCardsNumLevel(int numOfCards) {
		ECardsNumLevel level;
		switch(numOfCards) {
		case 0:
			level = ECardsNumLevel.NoPlay;
			break;
		case 1:
			level = ECardsNumLevel.Low;
			break;
		case 2:
			level = ECardsNumLevel.Medium;
			break;
		case 3:
		case 4:
			level = ECardsNumLevel.High;
			break;
		default:
			level = ECardsNumLevel.VeryHigh;
			break;
		}
		return level;
	}
}
