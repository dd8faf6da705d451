/*
 * Plays real-time matches between two MainActivity instances in one Robolectric process and checks
 * that both sides agree. startMatch builds and signs in both activities, routes the invitation one
 * of three ways and waits for the guest's deal. The rule loop then polls both devices through
 * Ui.waitFor, passing, challenging and stepping on each turn until both show a finished match.
 * Fields carry flags out of the polling lambda, because a lambda cannot assign locals. Points
 * earned accumulate over every match and are compared with the encrypted stored score after each
 * one.
 */
package com.game.bm.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.game.bm.bmessage.MessageCreator;
import com.game.bm.library.GameController;
import com.game.bm.player.GamePlayerPlayingPhase;
import com.game.bm.utils.EncryptUtils;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Two devices in one process, each signed in as its own player: the host invites the guest and
 * seats two bots.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerMatchTest {

	/**
	 * One application context serves both activities, so they read and write the same default and
	 * score preferences.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();
	private MainActivity mHost;
	private MainActivity mGuest;
	/**
	 * Set inside the polling lambda and reset for each rule: whether the host and the guest each
	 * opened or passed a turn, and whether the guest made a challenge.
	 */
	private boolean mHostPlayed;
	private boolean mGuestPlayed;
	private boolean mGuestChallenged;
	/**
	 * The last game index whose score row was compared, so each row is checked once per match; -1
	 * before any.
	 */
	private int mCheckedGame;

	@Before
	public void setUp() {
		// One round per game keeps matches short enough to play several under each rule.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("prefNumRounds", "1").commit();
	}

	@Test
	public void aShortMatchRunsOnBothDevicesUnderEachChallengeRule() {
		// Running sum of both devices' points over every match in this test; the score preferences
		// persist between matches, so the stored value must equal this sum.
		int storedPoints = 0;
		// The index into this array is also the way startMatch accepts the invitation, so each
		// rule runs with a different acceptance path.
		String[] rules = { "All Players - First Come First Served", "All Players - Sequentially", "Next Player" };
		for (int ruleIndex = 0; ruleIndex < rules.length; ruleIndex++) {
			String rule = rules[ruleIndex];
			PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("prefChallenge", rule).commit();
			mHostPlayed = false;
			mGuestPlayed = false;
			mGuestChallenged = false;
			// A short match may end before the guest is asked anything: then another is played.
			for (int match = 0; match < 5 && !(mHostPlayed && mGuestPlayed && mGuestChallenged); match++) {
				startMatch(ruleIndex);
				mCheckedGame = -1;
				Ui.waitFor("the end of the match under " + rule, () -> {
					// The row is mCheckedGame + 1 because mPlayedGameIndex counts from 0 and row 0
					// holds the names; column 2 is the guest's seat.
					if (mGuest.mCurScreen == R.id.screen_score && mGuest.mPlayedGameIndex > mCheckedGame) {
						// The guest's hand agrees with the host's count of it, shown on the scores.
						mCheckedGame = mGuest.mPlayedGameIndex;
						assertEquals(Integer.toString(mGuest.mPlayer.getNumOfCards()), Ui.scoreCell(mGuest, mCheckedGame + 1, 2));
					}
					// Only under the first rule, and only while the host is itself asked to
					// challenge, so that a current play id exists for the stale answer (playId -
					// 1) to leave unchanged.
					if (rule.equals(rules[0]) && Ui.myTurn(mHost, GamePlayerPlayingPhase.Challenge)) {
						// A late answer to an earlier play leaves the host's own answer on this one.
						int playId = mHost.mPlayId;
						Games.RealTimeMultiplayer.sendReliableMessage(mGuest.getApiClient(), null,
								MessageCreator.getChallengeIdMessageResponse(playId - 1, false), mGuest.mRoomId, mGuest.mHostId);
						Ui.idle();
						assertEquals(playId, mHost.mPlayId);
					}
					// Both pass when they may, and lay a card when they open a round.
					mHostPlayed |= passWhenAllowed(mHost);
					mGuestPlayed |= passWhenAllowed(mGuest);
					// The guest challenges once per rule; its later challenge turns fall to
					// Ui.step, which lets them go.
					if (Ui.myTurn(mGuest, GamePlayerPlayingPhase.Challenge) && !mGuestChallenged) {
						Ui.click(mGuest, R.id.buttonPlay);
						Ui.waitFor("the challenge result on both devices",
								() -> challengeResult(mGuest) && challengeResult(mHost));
						mGuestChallenged = true;
					}
					// A PlayTurn held at this point also counts as a play, since Ui.step below
					// lays the first card on it.
					mHostPlayed |= Ui.myTurn(mHost, GamePlayerPlayingPhase.PlayTurn);
					mGuestPlayed |= Ui.myTurn(mGuest, GamePlayerPlayingPhase.PlayTurn);
					Ui.step(mHost, false);
					Ui.step(mGuest, false);
					return Ui.matchOver(mHost) && Ui.matchOver(mGuest);
				});
				// A device whose result line names no points adds 0.
				storedPoints += points(mHost) + points(mGuest);
				SharedPreferences scores = mContext.getSharedPreferences(MainActivity.BLUFF_SCORE, Context.MODE_PRIVATE);
				// The stored value is read only once something was earned. Otherwise it must
				// decrypt to the running total: for example 800 after the first match, then 1400
				// after a second match that earned 600.
				assertEquals(rule, storedPoints,
						storedPoints == 0 ? 0 : Integer.parseInt(EncryptUtils.decrypt(scores.getString("prefMPS", "NULL"))));
			}
			// Each rule gets at most five matches and fails if none of them gave both players a
			// play and the guest a challenge.
			assertTrue(rule, mHostPlayed && mGuestPlayed && mGuestChallenged);
		}
	}

	@Test
	public void aPlayerLeavingAbandonsTheMatchForTheOthers() {
		startMatch(0);
		// Cut to seven letters, as the host's message shows the name.
		String guestName = shown(Games.Players.getCurrentPlayer(mGuest.getApiClient()).getDisplayName());

		Ui.pressBack(mGuest);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();

		assertEquals(guestName + " has left the game. Match will be abondoned.",
				Ui.alertMessage());
		assertNull(mHost.mGameController);
		assertNull(mHost.mRoomId);
		assertEquals(R.id.screen_main, mHost.mCurScreen);
		assertEquals(R.id.screen_main, mGuest.mCurScreen);
	}

	/**
	 * Both devices signed in, the guest invited, accepted and through the waiting room. The guest
	 * accepts from the popup during a single-player game (way 0), from the invitation inbox (1),
	 * or by signing in while invited (2).
	 */
	private void startMatch(int way) {
		// Each call makes two fresh activities, so every match starts on new instances.
		mHost = signedIn();
		mGuest = signedIn();
		String hostName = Games.Players.getCurrentPlayer(mHost.getApiClient()).getDisplayName();
		ArrayList<String> invited = new ArrayList<String>();
		// The guest's player id goes back as the result of the host's player picker.
		invited.add(Games.Players.getCurrentPlayer(mGuest.getApiClient()).getPlayerId());
		if (way == 2) {
			// In way 2 the guest signs out first, so that its later sign-in picks up the pending
			// invitation.
			Ui.click(mGuest, R.id.button_sign_out);
		}
		if (way == 0) {
			Ui.click(mGuest, R.id.button_single_player);
			Ui.waitFor("the single-player deal", () -> mGuest.mCurScreen == R.id.screen_game1);
		}
		// Kept so the test can check, in way 0, that accepting the popup ends the single-player
		// game thread.
		GameController singlePlayer = mGuest.mGameController;

		Ui.click(mHost, R.id.button_invite_players);
		Ui.click(mHost, R.id.buttonBotSelContinue);
		// Answers the player picker that the continue button started, naming the guest.
		Ui.answer(mHost, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, invited));
		if (way == 0) {
			assertEquals(hostName + " is inviting you to a match.", Ui.text(mGuest, R.id.incoming_invitation_text));
			Ui.click(mGuest, R.id.button_accept_popup_invitation);
			assertFalse(singlePlayer.isAlive());
		} else if (way == 1) {
			Ui.click(mGuest, R.id.button_see_invitations);
			Ui.answer(mGuest, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION,
					new Invitation(mHost.mRoomId, null)));
		} else {
			Ui.click(mGuest, R.id.button_sign_in);
		}
		// The guest's waiting room and then the host's close with RESULT_OK, which starts the
		// match.
		Ui.answer(mGuest, Activity.RESULT_OK, null);
		Ui.answer(mHost, Activity.RESULT_OK, null);

		// 26 cards means the deal is complete: two decks of 104 cards shared among four seats.
		Ui.waitFor("the deal on the guest's device", () -> mGuest.mCurScreen == R.id.screen_game1 && mGuest.mPlayer.getNumOfCards() == 26);
		// The guest sits at 2: 3 to its left, 4 opposite, the host at 1 to its right.
		assertEquals("Casey", Ui.text(mGuest, R.id.TvInPlayer1Name));
		assertEquals("Drew", Ui.text(mGuest, R.id.TvInPlayer2Name));
		assertEquals(shown(hostName), Ui.text(mGuest, R.id.TvInPlayer3Name));
	}

	private static MainActivity signedIn() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.idle();
		if (!activity.isSignedIn()) {
			Ui.signIn(activity);
		}
		return activity;
	}

	private static boolean passWhenAllowed(MainActivity activity) {
		// A pass is counted only when the pass button is enabled; an opening turn with the button
		// disabled falls through to Ui.step's card play.
		if (Ui.myTurn(activity, GamePlayerPlayingPhase.PlayTurn) && activity.findViewById(R.id.buttonPass).isEnabled()) {
			Ui.click(activity, R.id.buttonPass);
			return true;
		}
		return false;
	}

	/** A name as the table shows it, cut to seven letters. */
	private static String shown(String name) {
		// For example, a nine-letter name keeps its first seven letters, and shorter names stay
		// whole.
		return name.substring(0, Math.min(name.length(), 7));
	}

	private static boolean challengeResult(MainActivity activity) {
		// Matches the board line once a challenge is settled, which ends in "& won." or "& lost.".
		return Ui.text(activity, R.id.TvBoardInfo).matches(".* challenged .* & (won|lost)\\.");
	}

	private static int points(MainActivity activity) {
		// The first number after "earned" on the result line, or 0 when no points are named.
		Matcher points = Pattern.compile("earned (\\d+) points").matcher(Ui.text(activity, R.id.tvRoundsToGo));
		return points.find() ? Integer.parseInt(points.group(1)) : 0;
	}
}
