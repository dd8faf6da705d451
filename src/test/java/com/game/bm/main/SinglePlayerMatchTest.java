/*
 * Plays single-player matches through the UI. The first test checks the refused plays, a pass, a
 * challenge, the score-table sums and the stored points. The second checks quitting with the back
 * key, and the third checks the points given for end totals. The playing test polls in Ui.waitFor,
 * takes each special user action once through the flags and leaves all other turns to Ui.step. The
 * points test sets the activity's totals directly and reads the line that updateMatchStatControls
 * writes.
 */
package com.game.bm.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.game.bm.player.GamePlayerPlayingPhase;
import com.game.bm.utils.EncryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerMatchTest {

	private Context mContext;
	private MainActivity mActivity;
	/**
	 * Each flag marks that its action has been taken, so the lambda tries it only at the first
	 * chance.
	 */
	private boolean mMistakesShown;
	private boolean mPassed;
	private boolean mChallenged;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		// One round per game lets the four games finish quickly.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("prefNumRounds", "1").commit();
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void aShortMatchPlaysThroughToStoredPoints() {
		Ui.click(mActivity, R.id.button_single_player);
		Ui.waitFor("the bots named at the table", () -> Ui.text(mActivity, R.id.TvInPlayer2Name).equals("Velka"));

		Ui.waitFor("the end of the match", () -> {
			// An enabled rank spinner means the user opens the round and must name a rank.
			if (!mMistakesShown && Ui.myTurn(mActivity, GamePlayerPlayingPhase.PlayTurn)
					&& mActivity.findViewById(R.id.spinner1).isEnabled()) {
				// Opening the round: the rank and the cards must be chosen first.
				Ui.click(mActivity, R.id.buttonPlay);
				assertEquals("Select Rank to be played", Ui.alertMessage());
				((Spinner) mActivity.findViewById(R.id.spinner1)).setSelection(1);
				// With a rank chosen but no card touched, the play is refused again and the play
				// button stays enabled for a retry.
				Ui.click(mActivity, R.id.buttonPlay);
				assertEquals("Select the cards to play..", Ui.alertMessage());
				assertTrue(mActivity.findViewById(R.id.buttonPlay).isEnabled());
				mMistakesShown = true;
			} else if (!mPassed && Ui.myTurn(mActivity, GamePlayerPlayingPhase.PlayTurn)
					&& mActivity.findViewById(R.id.buttonPass).isEnabled()) {
				int cards = mActivity.mPlayer.getNumOfCards();
				Ui.click(mActivity, R.id.buttonPass);
				// Passing leaves the hand at the same size.
				assertEquals(cards, (int) mActivity.mPlayer.getNumOfCards());
				mPassed = true;
			} else if (!mChallenged && Ui.myTurn(mActivity, GamePlayerPlayingPhase.Challenge)) {
				Ui.click(mActivity, R.id.buttonPlay);
				// A nested wait: the outer poll resumes only after the challenge has been settled.
				Ui.waitFor("the challenge result", () -> Ui.text(mActivity, R.id.TvBoardInfo).matches(".* challenged .* & (won|lost)\\."));
				mChallenged = true;
			} else {
				Ui.step(mActivity, false);
			}
			return Ui.matchOver(mActivity);
		});
		assertTrue(mMistakesShown && mChallenged);

		// Each player's total is the sum of the cards left after the four games.
		for (int column = 1; column <= 4; column++) {
			int sum = 0;
			for (int game = 1; game <= 4; game++) {
				// Rows 1 to 4 hold the games and row 5 the totals; column 0 is skipped.
				sum += Integer.parseInt(Ui.scoreCell(mActivity, game, column));
			}
			assertEquals(Integer.toString(sum), Ui.scoreCell(mActivity, 5, column));
		}

		// "NULL" is the fallback when nothing was stored.
		String stored = mContext.getSharedPreferences(MainActivity.BLUFF_SCORE, Context.MODE_PRIVATE).getString("prefSPS", "NULL");
		Matcher points = Pattern.compile("earned (\\d+) points").matcher(Ui.text(mActivity, R.id.tvRoundsToGo));
		Ui.click(mActivity, R.id.button_score_to_scorestats);
		assertEquals(R.id.screen_scoreStats, mActivity.mCurScreen);
		// When points were earned, the stored text differs from them because it is encrypted, yet
		// it decrypts to them, and the statistics screen shows them. Otherwise nothing was stored
		// and the screen shows 000.
		if (points.find()) {
			assertNotEquals(points.group(1), stored);
			assertEquals(points.group(1), EncryptUtils.decrypt(stored));
			assertEquals("Your score: " + points.group(1), Ui.text(mActivity, R.id.tvScoreStatsSPlayerScore));
		} else {
			assertEquals("NULL", stored);
			assertEquals("Your score: 000", Ui.text(mActivity, R.id.tvScoreStatsSPlayerScore));
		}
	}

	@Test
	public void backKeyInAGameAsksToQuitAndYesEndsTheMatch() {
		Ui.click(mActivity, R.id.button_single_player);
		Ui.waitFor("the deal", () -> mActivity.mPlayer.getNumOfCards() == 26);
		// Kept so the thread can be checked after the activity clears its controller field.
		Thread controller = mActivity.mGameController;

		Ui.pressBack(mActivity);
		assertEquals("Do you really want to quit the match?", Ui.alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();

		assertNull(mActivity.mGameController);
		assertTrue(!controller.isAlive());
		// The activity was never signed in here, so quitting lands on the sign-in screen.
		assertEquals(R.id.screen_sign_in, mActivity.mCurScreen);
	}

	@Test
	public void pointsFollowTheLeadOverTheRunnerUp() {
		mActivity.setSinglePlayerGame();
		// The user sits at seat 1, and the user's total comes first in mTotalScore; a lower total
		// means fewer cards left.
		mActivity.mGameParticipants.setMyIndex("DummyParticipantId", 1);
		String winner = "Congrats! You are winner and have earned ";
		// The lead over the runner-up sets the points. A lead of 21 (31 - 10) gives 1000, and 15
		// to 20 give 800. 10 to 14 give 600, and 9 or less, a tie included, gives 400.
		assertEquals(winner + "1000 points.", points(3, 10, 31, 40, 50));
		assertEquals(winner + "800 points.", points(3, 10, 30, 40, 50));
		assertEquals(winner + "800 points.", points(3, 10, 25, 40, 50));
		assertEquals(winner + "600 points.", points(3, 10, 24, 40, 50));
		assertEquals(winner + "600 points.", points(3, 10, 20, 40, 50));
		assertEquals(winner + "400 points.", points(3, 10, 19, 40, 50));
		assertEquals("a shared first place", winner + "400 points.", points(3, 10, 10, 40, 50));
		// A user with 20, behind a total of 10, is runner-up; a user with 40, third, has lost.
		assertEquals("Congrats! You are runner-up and have earned 200 points.", points(3, 20, 10, 40, 50));
		assertEquals("You have lost the match!!!", points(3, 40, 10, 20, 50));
		assertEquals("a match left after two games", winner + "500 points.", points(1, 10, 31, 40, 50));
	}

	/** The points shown at the end of a match with these totals, the user's first. */
	private String points(int playedGameIndex, int... totals) {
		// updateMatchStatControls(true) reads these two fields to write the result line.
		mActivity.mPlayedGameIndex = playedGameIndex;
		mActivity.mTotalScore = totals;
		mActivity.updateMatchStatControls(true);
		return Ui.text(mActivity, R.id.tvRoundsToGo);
	}
}
