/*
 * Loads small card-face bitmaps for all four suits, plus a card-back image, from drawable
 * resources into one shared, lazily created instance, and hands them out by card name. Callers
 * first obtain the instance with getInstance, then call initBitMapImages once with a Resources
 * object; until that call every bitmap getter returns null. The volatile flag lets other threads
 * check readiness through isBitMapInitialized without taking the lock. getBitmapForString turns a
 * text name such as "QUEEN of SPADES" into one of the cached bitmaps, and calculateInSampleSize is
 * a static helper that picks a power-of-two downsampling factor without touching instance state.
 */
package com.game.bm.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.game.bm.main.R;

public class SmallCardBmpImage {

	/**
	 * Single shared instance, created on the first getInstance call and never reset by this class,
	 * so the decoded bitmaps stay referenced once loaded.
	 */
	private static SmallCardBmpImage m_smallCardBmpImage = null;
	/**
	 * Written only under the instance lock in initBitMapImages and read without a lock by
	 * isBitMapInitialized; because it is volatile, a reader that sees true also sees every bitmap
	 * assigned before that write.
	 */
	private volatile boolean mIsBitMapInitialized = false;

	/**
	 * Card-back image; null until initBitMapImages runs.
	 */
	private Bitmap mBmpCardBack;

	/**
	 * Small heart faces, ace through king; like every face field below, each is null before
	 * initBitMapImages and afterwards holds whatever decodeResource returned.
	 */
	private Bitmap mBmpSmallHeartsAce;
	private Bitmap mBmpSmallHeartsTwo;
	private Bitmap mBmpSmallHeartsThree;
	private Bitmap mBmpSmallHeartsFour;
	private Bitmap mBmpSmallHeartsFive;
	private Bitmap mBmpSmallHeartsSix;
	private Bitmap mBmpSmallHeartsSeven;
	private Bitmap mBmpSmallHeartsEight;
	private Bitmap mBmpSmallHeartsNine;
	private Bitmap mBmpSmallHeartsTen;
	private Bitmap mBmpSmallHeartsJack;
	private Bitmap mBmpSmallHeartsQueen;
	private Bitmap mBmpSmallHeartsKing;

	/**
	 * Small club faces, filled in the same pass as the hearts.
	 */
	private Bitmap mBmpSmallClubsAce;
	private Bitmap mBmpSmallClubsTwo;
	private Bitmap mBmpSmallClubsThree;
	private Bitmap mBmpSmallClubsFour;
	private Bitmap mBmpSmallClubsFive;
	private Bitmap mBmpSmallClubsSix;
	private Bitmap mBmpSmallClubsSeven;
	private Bitmap mBmpSmallClubsEight;
	private Bitmap mBmpSmallClubsNine;
	private Bitmap mBmpSmallClubsTen;
	private Bitmap mBmpSmallClubsJack;
	private Bitmap mBmpSmallClubsQueen;
	private Bitmap mBmpSmallClubsKing;
	
	/**
	 * Small diamond faces, ace through king.
	 */
	private Bitmap mBmpSmallDiamondsAce;
	private Bitmap mBmpSmallDiamondsTwo;
	private Bitmap mBmpSmallDiamondsThree;
	private Bitmap mBmpSmallDiamondsFour;
	private Bitmap mBmpSmallDiamondsFive;
	private Bitmap mBmpSmallDiamondsSix;
	private Bitmap mBmpSmallDiamondsSeven;
	private Bitmap mBmpSmallDiamondsEight;
	private Bitmap mBmpSmallDiamondsNine;
	private Bitmap mBmpSmallDiamondsTen;
	private Bitmap mBmpSmallDiamondsJack;
	private Bitmap mBmpSmallDiamondsQueen;
	private Bitmap mBmpSmallDiamondsKing;	
	
	/**
	 * Small spade faces, ace through king.
	 */
	private Bitmap mBmpSmallSpadesAce;
	private Bitmap mBmpSmallSpadesTwo;
	private Bitmap mBmpSmallSpadesThree;
	private Bitmap mBmpSmallSpadesFour;
	private Bitmap mBmpSmallSpadesFive;
	private Bitmap mBmpSmallSpadesSix;
	private Bitmap mBmpSmallSpadesSeven;
	private Bitmap mBmpSmallSpadesEight;
	private Bitmap mBmpSmallSpadesNine;
	private Bitmap mBmpSmallSpadesTen;
	private Bitmap mBmpSmallSpadesJack;
	private Bitmap mBmpSmallSpadesQueen;
	private Bitmap mBmpSmallSpadesKing;

	/**
	 * Private, so getInstance is the only way to create an instance, and it always passes false,
	 * leaving the bitmaps to be loaded by an explicit initBitMapImages call.
	 */
	private SmallCardBmpImage(boolean bIsBitMapInitialized) {
		this.mIsBitMapInitialized = bIsBitMapInitialized;		
	}

	/**
	 * Synchronized on the class, so two first callers cannot each create an instance. Creating the
	 * instance decodes nothing; a caller must still invoke initBitMapImages before reading any
	 * bitmap.
	 */
	public static synchronized SmallCardBmpImage getInstance(Resources res,
			int reqWidth, int reqHeight) {
		if (m_smallCardBmpImage == null) {
			m_smallCardBmpImage = new SmallCardBmpImage(false);
		}
		return m_smallCardBmpImage;
	}

	/**
	 * Reads the volatile flag without locking, so it is a cheap check before deciding whether to
	 * call initBitMapImages.
	 */
	public boolean isBitMapInitialized() {
		return mIsBitMapInitialized;
	}

	/**
	 * Synchronized on the instance and guarded by the flag, so the decoding happens once; a later
	 * call from any thread returns at once, even with a different Resources object. The flag is
	 * set only after every assignment, so if a decode throws partway through, the flag stays false
	 * and a later call decodes everything again.
	 */
	public synchronized void initBitMapImages(Resources res, int reqWidth,
			int reqHeight) {
		if (!mIsBitMapInitialized) {
			// One Options object is shared by every decode: inScaled false keeps each bitmap at
			// the pixel size stored in the resource instead of scaling it for screen density, and
			// inDither false turns off dithering.
			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			mOptions.inDither = false;
			mOptions.inScaled = false;

			mBmpCardBack = getResBitmap(R.drawable.cardback, res,
					mOptions);
			
			mBmpSmallHeartsAce = getResBitmap(
					R.drawable.small_hearts_ace, res, mOptions);
			mBmpSmallHeartsTwo = getResBitmap(
					R.drawable.small_hearts_two, res, mOptions);
			mBmpSmallHeartsThree = getResBitmap(
					R.drawable.small_hearts_three, res, mOptions);
			mBmpSmallHeartsFour = getResBitmap(
					R.drawable.small_hearts_four, res, mOptions);
			mBmpSmallHeartsFive = getResBitmap(
					R.drawable.small_hearts_five, res, mOptions);
			mBmpSmallHeartsSix = getResBitmap(
					R.drawable.small_hearts_six, res, mOptions);
			mBmpSmallHeartsSeven = getResBitmap(
					R.drawable.small_hearts_seven, res, mOptions);
			mBmpSmallHeartsEight = getResBitmap(
					R.drawable.small_hearts_eight, res, mOptions);
			mBmpSmallHeartsNine = getResBitmap(
					R.drawable.small_hearts_nine, res, mOptions);
			mBmpSmallHeartsTen = getResBitmap(
					R.drawable.small_hearts_ten, res, mOptions);
			mBmpSmallHeartsJack = getResBitmap(
					R.drawable.small_hearts_jack, res, mOptions);
			mBmpSmallHeartsQueen = getResBitmap(
					R.drawable.small_hearts_queen, res, mOptions);
			mBmpSmallHeartsKing = getResBitmap(
					R.drawable.small_hearts_king, res, mOptions);
			
			mBmpSmallClubsAce = getResBitmap(
					R.drawable.small_clubs_ace, res, mOptions);
			mBmpSmallClubsTwo = getResBitmap(
					R.drawable.small_clubs_two, res, mOptions);
			mBmpSmallClubsThree = getResBitmap(
					R.drawable.small_clubs_three, res, mOptions);
			mBmpSmallClubsFour = getResBitmap(
					R.drawable.small_clubs_four, res, mOptions);
			mBmpSmallClubsFive = getResBitmap(
					R.drawable.small_clubs_five, res, mOptions);
			mBmpSmallClubsSix = getResBitmap(
					R.drawable.small_clubs_six, res, mOptions);
			mBmpSmallClubsSeven = getResBitmap(
					R.drawable.small_clubs_seven, res, mOptions);
			mBmpSmallClubsEight = getResBitmap(
					R.drawable.small_clubs_eight, res, mOptions);
			mBmpSmallClubsNine = getResBitmap(
					R.drawable.small_clubs_nine, res, mOptions);
			mBmpSmallClubsTen = getResBitmap(
					R.drawable.small_clubs_ten, res, mOptions);
			mBmpSmallClubsJack = getResBitmap(
					R.drawable.small_clubs_jack, res, mOptions);
			mBmpSmallClubsQueen = getResBitmap(
					R.drawable.small_clubs_queen, res, mOptions);
			mBmpSmallClubsKing = getResBitmap(
					R.drawable.small_clubs_king, res, mOptions);	

			mBmpSmallDiamondsAce = getResBitmap(
					R.drawable.small_diamonds_ace, res, mOptions);
			mBmpSmallDiamondsTwo = getResBitmap(
					R.drawable.small_diamonds_two, res, mOptions);
			mBmpSmallDiamondsThree = getResBitmap(
					R.drawable.small_diamonds_three, res, mOptions);
			mBmpSmallDiamondsFour = getResBitmap(
					R.drawable.small_diamonds_four, res, mOptions);
			mBmpSmallDiamondsFive = getResBitmap(
					R.drawable.small_diamonds_five, res, mOptions);
			mBmpSmallDiamondsSix = getResBitmap(
					R.drawable.small_diamonds_six, res, mOptions);
			mBmpSmallDiamondsSeven = getResBitmap(
					R.drawable.small_diamonds_seven, res, mOptions);
			mBmpSmallDiamondsEight = getResBitmap(
					R.drawable.small_diamonds_eight, res, mOptions);
			mBmpSmallDiamondsNine = getResBitmap(
					R.drawable.small_diamonds_nine, res, mOptions);
			mBmpSmallDiamondsTen = getResBitmap(
					R.drawable.small_diamonds_ten, res, mOptions);
			mBmpSmallDiamondsJack = getResBitmap(
					R.drawable.small_diamonds_jack, res, mOptions);
			mBmpSmallDiamondsQueen = getResBitmap(
					R.drawable.small_diamonds_queen, res, mOptions);
			mBmpSmallDiamondsKing = getResBitmap(
					R.drawable.small_diamonds_king, res, mOptions);
			
			mBmpSmallSpadesAce = getResBitmap(
					R.drawable.small_spades_ace, res, mOptions);
			mBmpSmallSpadesTwo = getResBitmap(
					R.drawable.small_spades_two, res, mOptions);
			mBmpSmallSpadesThree = getResBitmap(
					R.drawable.small_spades_three, res, mOptions);
			mBmpSmallSpadesFour = getResBitmap(
					R.drawable.small_spades_four, res, mOptions);
			mBmpSmallSpadesFive = getResBitmap(
					R.drawable.small_spades_five, res, mOptions);
			mBmpSmallSpadesSix = getResBitmap(
					R.drawable.small_spades_six, res, mOptions);
			mBmpSmallSpadesSeven = getResBitmap(
					R.drawable.small_spades_seven, res, mOptions);
			mBmpSmallSpadesEight = getResBitmap(
					R.drawable.small_spades_eight, res, mOptions);
			mBmpSmallSpadesNine = getResBitmap(
					R.drawable.small_spades_nine, res, mOptions);
			mBmpSmallSpadesTen = getResBitmap(
					R.drawable.small_spades_ten, res, mOptions);
			mBmpSmallSpadesJack = getResBitmap(
					R.drawable.small_spades_jack, res, mOptions);
			mBmpSmallSpadesQueen = getResBitmap(
					R.drawable.small_spades_queen, res, mOptions);
			mBmpSmallSpadesKing = getResBitmap(
					R.drawable.small_spades_king, res, mOptions);	
			
			mBmpCardBack = getResBitmap(R.drawable.cardback, res,
					mOptions);

			// Set last, so readers of isBitMapInitialized never see true while any field is still
			// unassigned.
			mIsBitMapInitialized = true;
		}
	}

	/**
	 * Picks a power-of-two downsampling factor from the raw dimensions already in options.outWidth
	 * and options.outHeight, and never changes options. Example: for a 400x600 image and a 100x100
	 * request the halves are 200 and 300; at factor 1 both exceed 100, so the factor becomes 2; at
	 * factor 2 they are 100 and 150, and 100 is not above 100, so the result is 2, which decodes
	 * to 200x300.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		// If neither dimension exceeds the request, including an image of exactly the requested
		// size, the factor stays 1.
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2
			// that keeps both
			// height and width larger than the requested height and width.
			while (((halfHeight / inSampleSize) > reqHeight)
					&& ((halfWidth / inSampleSize) > reqWidth)) {
				// Doubling happens only when width/(2*old) and height/(2*old) are still strictly
				// above the request, because halfWidth/old equals width/(2*old) in integer
				// arithmetic, so the result never drops either dimension to or below the request.
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Returns null before initBitMapImages has run.
	 */
	public Bitmap getCardBackBitmap() {
		return mBmpCardBack;
	}

	/**
	 * Matches names of the form RANK of SUIT, ignoring case, so "queen OF spades" also finds the
	 * queen of spades. Checks go rank by rank with four suits each, so the king of diamonds costs
	 * 52 comparisons. A null name throws NullPointerException.
	 */
	public Bitmap getBitmapForString(String CardName) {
		if (CardName.equalsIgnoreCase("ACE of HEARTS")){
			return mBmpSmallHeartsAce;			
		}
		else if (CardName.equalsIgnoreCase("ACE of SPADES")){
			return mBmpSmallSpadesAce;			
		}
		else if (CardName.equalsIgnoreCase("ACE of CLUBS")){
			return mBmpSmallClubsAce;			
		}
		else if (CardName.equalsIgnoreCase("ACE of DIAMONDS")){
			return mBmpSmallDiamondsAce;			
		}
		
		else if (CardName.equalsIgnoreCase("TWO of HEARTS")){
			return mBmpSmallHeartsTwo;			
		}
		else if (CardName.equalsIgnoreCase("TWO of SPADES")){
			return mBmpSmallSpadesTwo;			
		}
		else if (CardName.equalsIgnoreCase("TWO of CLUBS")){
			return mBmpSmallClubsTwo;			
		}
		else if (CardName.equalsIgnoreCase("TWO of DIAMONDS")){
			return mBmpSmallDiamondsTwo;			
		}
		
		else if (CardName.equalsIgnoreCase("THREE of HEARTS")){
			return mBmpSmallHeartsThree;			
		}
		else if (CardName.equalsIgnoreCase("THREE of SPADES")){
			return mBmpSmallSpadesThree;			
		}
		else if (CardName.equalsIgnoreCase("THREE of CLUBS")){
			return mBmpSmallClubsThree;			
		}
		else if (CardName.equalsIgnoreCase("THREE of DIAMONDS")){
			return mBmpSmallDiamondsThree;			
		}
		
		else if (CardName.equalsIgnoreCase("FOUR of HEARTS")){
			return mBmpSmallHeartsFour;			
		}
		else if (CardName.equalsIgnoreCase("FOUR of SPADES")){
			return mBmpSmallSpadesFour;			
		}
		else if (CardName.equalsIgnoreCase("FOUR of CLUBS")){
			return mBmpSmallClubsFour;			
		}
		else if (CardName.equalsIgnoreCase("FOUR of DIAMONDS")){
			return mBmpSmallDiamondsFour;			
		}
		
		else if (CardName.equalsIgnoreCase("FIVE of HEARTS")){
			return mBmpSmallHeartsFive;			
		}
		else if (CardName.equalsIgnoreCase("FIVE of SPADES")){
			return mBmpSmallSpadesFive;			
		}
		else if (CardName.equalsIgnoreCase("FIVE of CLUBS")){
			return mBmpSmallClubsFive;			
		}
		else if (CardName.equalsIgnoreCase("FIVE of DIAMONDS")){
			return mBmpSmallDiamondsFive;			
		}
		
		else if (CardName.equalsIgnoreCase("SIX of HEARTS")){
			return mBmpSmallHeartsSix;			
		}
		else if (CardName.equalsIgnoreCase("SIX of SPADES")){
			return mBmpSmallSpadesSix;			
		}
		else if (CardName.equalsIgnoreCase("SIX of CLUBS")){
			return mBmpSmallClubsSix;			
		}
		else if (CardName.equalsIgnoreCase("SIX of DIAMONDS")){
			return mBmpSmallDiamondsSix;			
		}
		
		else if (CardName.equalsIgnoreCase("SEVEN of HEARTS")){
			return mBmpSmallHeartsSeven;			
		}
		else if (CardName.equalsIgnoreCase("SEVEN of SPADES")){
			return mBmpSmallSpadesSeven;			
		}
		else if (CardName.equalsIgnoreCase("SEVEN of CLUBS")){
			return mBmpSmallClubsSeven;			
		}
		else if (CardName.equalsIgnoreCase("SEVEN of DIAMONDS")){
			return mBmpSmallDiamondsSeven;			
		}
		
		else if (CardName.equalsIgnoreCase("EIGHT of HEARTS")){
			return mBmpSmallHeartsEight;			
		}
		else if (CardName.equalsIgnoreCase("EIGHT of SPADES")){
			return mBmpSmallSpadesEight;			
		}
		else if (CardName.equalsIgnoreCase("EIGHT of CLUBS")){
			return mBmpSmallClubsEight;			
		}
		else if (CardName.equalsIgnoreCase("EIGHT of DIAMONDS")){
			return mBmpSmallDiamondsEight;			
		}
		
		else if (CardName.equalsIgnoreCase("NINE of HEARTS")){
			return mBmpSmallHeartsNine;			
		}
		else if (CardName.equalsIgnoreCase("NINE of SPADES")){
			return mBmpSmallSpadesNine;			
		}
		else if (CardName.equalsIgnoreCase("NINE of CLUBS")){
			return mBmpSmallClubsNine;			
		}
		else if (CardName.equalsIgnoreCase("NINE of DIAMONDS")){
			return mBmpSmallDiamondsNine;			
		}
		
		else if (CardName.equalsIgnoreCase("TEN of HEARTS")){
			return mBmpSmallHeartsTen;			
		}
		else if (CardName.equalsIgnoreCase("TEN of SPADES")){
			return mBmpSmallSpadesTen;			
		}
		else if (CardName.equalsIgnoreCase("TEN of CLUBS")){
			return mBmpSmallClubsTen;			
		}
		else if (CardName.equalsIgnoreCase("TEN of DIAMONDS")){
			return mBmpSmallDiamondsTen;			
		}
		
		else if (CardName.equalsIgnoreCase("JACK of HEARTS")){
			return mBmpSmallHeartsJack;			
		}
		else if (CardName.equalsIgnoreCase("JACK of SPADES")){
			return mBmpSmallSpadesJack;			
		}
		else if (CardName.equalsIgnoreCase("JACK of CLUBS")){
			return mBmpSmallClubsJack;			
		}
		else if (CardName.equalsIgnoreCase("JACK of DIAMONDS")){
			return mBmpSmallDiamondsJack;			
		}
		
		else if (CardName.equalsIgnoreCase("QUEEN of HEARTS")){
			return mBmpSmallHeartsQueen;			
		}
		else if (CardName.equalsIgnoreCase("QUEEN of SPADES")){
			return mBmpSmallSpadesQueen;			
		}
		else if (CardName.equalsIgnoreCase("QUEEN of CLUBS")){
			return mBmpSmallClubsQueen;			
		}
		else if (CardName.equalsIgnoreCase("QUEEN of DIAMONDS")){
			return mBmpSmallDiamondsQueen;			
		}
		
		else if (CardName.equalsIgnoreCase("KING of HEARTS")){
			return mBmpSmallHeartsKing;			
		}
		else if (CardName.equalsIgnoreCase("KING of SPADES")){
			return mBmpSmallSpadesKing;			
		}
		else if (CardName.equalsIgnoreCase("KING of CLUBS")){
			return mBmpSmallClubsKing;			
		}
		else if (CardName.equalsIgnoreCase("KING of DIAMONDS")){
			return mBmpSmallDiamondsKing;			
		}
		
		// Any unrecognised name, including one with extra spaces or a different word order, falls
		// back to the ace of hearts rather than null; before initialization that field is itself
		// null.
		return mBmpSmallHeartsAce;
	}

	/**
	 * Wraps BitmapFactory.decodeResource with the shared options; the result can be null if the
	 * resource cannot be decoded, and initBitMapImages stores that null as it is.
	 */
	private static Bitmap getResBitmap(int bmpResId, Resources res,
			BitmapFactory.Options opts) {
		Bitmap bmp = null;
		bmp = BitmapFactory.decodeResource(res, bmpResId, opts);
		return bmp;
	}
}
