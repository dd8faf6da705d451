package com.game.bm.utils;

import com.game.bm.main.R;

/**
 * Utility class for looking up card image resources.
 */
public class ImagesUtils {

	/**
	 * This method gives the respective drawable resource Id for the given card value name
	 * (ACE, TWO ... KING); any other name gives the NORANK image.
	 */
	public static int getImageResId(String imageName){
		// Starting from norank means every name not matched below, including an empty one, gives
		// the norank image.
		int retResId = R.drawable.norank;
		
		// compareTo is exact and case-sensitive, so "ace" gives norank; a null name throws
		// NullPointerException.
		if(imageName.compareTo("ACE") == 0)
			retResId = R.drawable.ace;
		else if(imageName.compareTo("TWO") == 0)
			retResId = R.drawable.two;
		else if(imageName.compareTo("THREE") == 0)
			retResId = R.drawable.three;
		else if(imageName.compareTo("FOUR") == 0)
			retResId = R.drawable.four;
		else if(imageName.compareTo("FIVE") == 0)
			retResId = R.drawable.five;
		else if(imageName.compareTo("SIX") == 0)
			retResId = R.drawable.six;
		else if(imageName.compareTo("SEVEN") == 0)
			retResId = R.drawable.seven;
		else if(imageName.compareTo("EIGHT") == 0)
			retResId = R.drawable.eight;
		else if(imageName.compareTo("NINE") == 0)
			retResId = R.drawable.nine;
		else if(imageName.compareTo("TEN") == 0)
			retResId = R.drawable.ten;
		else if(imageName.compareTo("JACK") == 0)
			retResId = R.drawable.jack;
		else if(imageName.compareTo("QUEEN") == 0)
			retResId = R.drawable.queen;
		else if(imageName.compareTo("KING") == 0)
			retResId = R.drawable.king;
		else if(imageName.compareTo("NORANK") == 0)
			retResId = R.drawable.norank;
		else
			retResId = R.drawable.norank;
		
		return retResId;
	}
}
