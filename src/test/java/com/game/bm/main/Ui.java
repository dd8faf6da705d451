/*
 * Every action ends by idling the main looper, so queued UI work is done before the caller reads
 * views. waitFor repeats idle, check and a short sleep, which lets the game's own thread progress
 * between checks. myTurn and matchOver read MainActivity's fields and buttons to decide what the
 * user may do. step turns those checks into one move for polling loops.
 */
package com.game.bm.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.game.bm.player.GamePlayerPlayingPhase;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user: click and touch views, answer the screens that Play Games would
 * show, and let the game thread and the main looper run until the screen shows what is awaited.
 */
final class Ui {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; the game thread works meanwhile. */
	static void waitFor(String what, BooleanSupplier condition) {
		// 180000 ms gives a three-minute limit before the test fails.
		long end = System.currentTimeMillis() + 180000;
		while (true) {
			// Idling before the check lets the condition see all UI updates the game thread has
			// posted.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting for " + what);
			}
			rest();
		}
	}

	/** Lets the game thread work a little. */
	static void rest() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			// An interrupt becomes a test failure.
			throw new AssertionError(e);
		}
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Answers the screen the activity started last, as that screen would on closing. */
	static void answer(Activity activity, int resultCode, Intent data) {
		// Takes the next started-for-result intent off the shadow's queue, so successive answers
		// reply to the started screens in order.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, resultCode, data);
		idle();
	}

	/** Text of a cell of the score table: row 0 the names, 1 to 4 the games, 5 the totals. */
	static String scoreCell(MainActivity activity, int row, int column) {
		LinearLayout table = activity.findViewById(R.id.scorechildLayout);
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// DOWN followed by UP at the same time and point makes a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static void pressBack(Activity activity) {
		// Calls onKeyDown directly, so the activity's own back handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The message of the dialog shown last. */
	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void signIn(MainActivity activity) {
		click(activity, R.id.button_sign_in);
		// Fails unless the click lands on the main screen within the click's idle.
		assertEquals(R.id.screen_main, activity.mCurScreen);
	}

	/** Touches the leftmost card of the hand. */
	static void touchFirstCard(MainActivity activity) {
		View hand = activity.findViewById(R.id.surfaceView1);
		// x = 2 and a quarter of the view's height give a point on the leftmost card.
		touch(hand, 2, hand.getHeight() / 4);
	}

	static boolean myTurn(MainActivity activity, GamePlayerPlayingPhase phase) {
		// The play button must be enabled as well as the phase matching.
		return activity.mCurScreen == R.id.screen_game1 && activity.mGamePlayerPlayingPhase == phase
				&& activity.findViewById(R.id.buttonPlay).isEnabled();
	}

	/**
	 * Plays the leftmost card, naming its rank when opening the round; the looper is left to
	 * the caller, so that the screen right after the play can be read.
	 */
	static void playFirstCard(MainActivity activity) {
		Spinner spinner = activity.findViewById(R.id.spinner1);
		if (spinner.isEnabled()) {
			// Spinner positions are one past the rank ordinals: the rank with ordinal 0 is
			// position 1.
			spinner.setSelection(activity.mPlayer.getCards().get(0).rank().ordinal() + 1);
		}
		touchFirstCard(activity);
		activity.findViewById(R.id.buttonPlay).performClick();
	}

	/** The score screen with the points of a finished match. */
	static boolean matchOver(MainActivity activity) {
		return activity.mCurScreen == R.id.screen_score && activity.findViewById(R.id.button_quit).isEnabled()
				&& !text(activity, R.id.tvRoundsToGo).contains("to go");
	}

	/**
	 * One step of a user at the table: plays a card on its turn, challenges or lets a play go,
	 * continues rounds and games. Returns whether it acted.
	 */
	static boolean step(MainActivity activity, boolean challenge) {
		if (myTurn(activity, GamePlayerPlayingPhase.PlayTurn)) {
			playFirstCard(activity);
			// playFirstCard leaves the looper to the caller, so step idles it here.
			idle();
		} else if (myTurn(activity, GamePlayerPlayingPhase.Challenge)) {
			click(activity, challenge ? R.id.buttonPlay : R.id.buttonPass);
		} else if (myTurn(activity, GamePlayerPlayingPhase.RoundContinue)) {
			click(activity, R.id.buttonPlay);
		} else if (activity.mCurScreen == R.id.screen_score && !matchOver(activity)
				&& activity.findViewById(R.id.continuebutton).isEnabled()
				&& activity.findViewById(R.id.continuebutton).getVisibility() == View.VISIBLE) {
			click(activity, R.id.continuebutton);
		} else {
			return false;
		}
		return true;
	}
}
