/*
 * Checks that game settings reach MainActivity. Names and the challenge rule set on the preference
 * screen appear in a new single-player game, and an unparsable stored round count gives the
 * default preferences. openSettings clicks the settings button, checks the class in the started
 * intent and builds the preference activity from that intent. After that activity finishes,
 * Ui.answer delivers a canceled result back to MainActivity, as on return from the screen.
 */
package com.game.bm.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.game.bm.player.GamePlayerPlayingPhase;
import com.game.bm.preferences.ChallengeTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private MainActivity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.signIn(mActivity);
	}

	@Test
	public void settingsReachANewSinglePlayerGame() {
		BmGamePrefActivity settings = openSettings();
		((EditTextPreference) settings.findPreference("prefWestPlayerName")).setText("Wendy");
		((EditTextPreference) settings.findPreference("prefEastPlayerName")).setText("Emmerich");
		((ListPreference) settings.findPreference("prefChallenge")).setValue("Next Player");
		settings.finish();
		Ui.answer(mActivity, Activity.RESULT_CANCELED, null);
		assertEquals(R.id.screen_main, mActivity.mCurScreen);

		Ui.click(mActivity, R.id.button_single_player_2);
		// The player after the user sits West, the one before East; long names are cut to seven
		// letters.
		Ui.waitFor("the names at the table", () -> Ui.text(mActivity, R.id.TvInPlayer1Name).equals("Wendy"));
		assertEquals("Velka", Ui.text(mActivity, R.id.TvInPlayer2Name));
		assertEquals("Emmeric", Ui.text(mActivity, R.id.TvInPlayer3Name));

		// Only the next player may challenge the user's play.
		Ui.waitFor("the user's play", () -> {
			if (Ui.myTurn(mActivity, GamePlayerPlayingPhase.PlayTurn)) {
				Ui.playFirstCard(mActivity);
				// The board is read right after the play, before the looper runs, because
				// playFirstCard leaves the looper to the caller.
				assertEquals("Asking next player for challenge...", Ui.text(mActivity, R.id.TvBoardInfo));
				return true;
			}
			// Until the user's turn comes, other turns are stepped through without a challenge.
			Ui.step(mActivity, false);
			return false;
		});
	}

	@Test
	public void aStoredNumberThatDoesNotParseGivesTheDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("prefChallenge", "Next Player").putString("prefNumRounds", "ten").commit();
		openSettings().finish();
		Ui.answer(mActivity, Activity.RESULT_CANCELED, null);

		// Both values fall back to the defaults, 10 rounds and first-come-first-served, even
		// though the stored challenge rule itself was valid.
		assertEquals(10, mActivity.mGamePreferences.getPrefNumOfRounds());
		assertEquals(ChallengeTypes.allPlayerFCFS, mActivity.mGamePreferences.getPrefChallengeType());
	}

	private BmGamePrefActivity openSettings() {
		Ui.click(mActivity, R.id.button_game_settings);
		// peek leaves the started intent queued, so Ui.answer can still take it afterwards.
		Intent intent = shadowOf(mActivity).peekNextStartedActivityForResult().intent;
		assertEquals(BmGamePrefActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(BmGamePrefActivity.class, intent).setup().get();
	}
}
