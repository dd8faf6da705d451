/*
 * Covers sign-in. The screen shown at launch depends on whether the last session signed out, and
 * the leaderboards refuse to open until the user signs in. A single-player score earned in a match
 * is written back into the stored score on the next sign-in. start builds a fresh MainActivity and
 * runs the looper, so each call acts as a new launch that shares the same process and preferences.
 */
package com.game.bm.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.game.bm.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void signInReachesMainScreenAndLaterStartsFollowTheLastChoice() {
		MainActivity activity = start();
		assertEquals(R.id.screen_sign_in, activity.mCurScreen);
		Ui.signIn(activity);
		assertTrue(activity.isSignedIn());

		// A second activity in the same test sees the first one's sign-in and skips the sign-in
		// screen.
		assertEquals("a later start signs in by itself", R.id.screen_main, start().mCurScreen);

		Ui.click(activity, R.id.button_sign_out);
		assertEquals(R.id.screen_sign_in, activity.mCurScreen);
		assertFalse(activity.isSignedIn());
		assertEquals("after signing out it does not", R.id.screen_sign_in, start().mCurScreen);
	}

	@Test
	public void leaderboardsNeedSignIn() {
		MainActivity activity = start();
		Ui.click(activity, R.id.button_scores_2);
		assertEquals(R.id.screen_scoreStats, activity.mCurScreen);
		for (int button : new int[] { R.id.buttonlboardsingle, R.id.buttonlboardmulti }) {
			Ui.click(activity, button);
			assertEquals("Please sign-in to check leaderboard!!", Ui.alertMessage());
			// Nothing was launched for the leaderboard while signed out; the shadow's queue of
			// started activities stays empty.
			assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		}

		Ui.signIn(activity);
		Ui.click(activity, R.id.button_scores);
		Ui.click(activity, R.id.buttonlboardsingle);
		// Once signed in, the button launches the leaderboard screen with its request code.
		assertEquals(MainActivity.RC_GAME_LEADERBOARD, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void scoreSubmittedAfterAMatchComesBackIntoTheStoredPoints() {
		Context context = RuntimeEnvironment.getApplication();
		// One round per game keeps the match short.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefNumRounds", "1").commit();
		MainActivity activity = start();
		Ui.signIn(activity);
		Ui.click(activity, R.id.button_single_player_2);
		Ui.waitFor("the end of the match", () -> {
			// Index 2 counts from 0, so the third game is done and the fourth and last is still to
			// be played.
			if (activity.mCurScreen == R.id.screen_score && activity.mPlayedGameIndex == 2) {
				// The bots are given a lead of cards before the last game, so that the player wins
				// by more than 20 cards: 1000 points.
				activity.mTotalScore = new int[] { 0, 100, 100, 100 };
			}
			Ui.step(activity, false);
			return Ui.matchOver(activity);
		});
		assertTrue(Ui.text(activity, R.id.tvRoundsToGo).contains("earned 1000 points"));

		SharedPreferences scores = context.getSharedPreferences(MainActivity.BLUFF_SCORE, Context.MODE_PRIVATE);
		// Clearing the stored scores means the value read below can come only from what the next
		// sign-in restores.
		scores.edit().clear().commit();
		Ui.click(activity, R.id.continuebutton);
		Ui.click(activity, R.id.button_sign_out);
		Ui.signIn(activity);
		// The stored score is encrypted, so it is decrypted before the comparison.
		assertEquals("1000", EncryptUtils.decrypt(scores.getString("prefSPS", "NULL")));
	}

	private static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.idle();
		return activity;
	}
}
