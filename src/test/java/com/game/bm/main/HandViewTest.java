/*
 * Starts a single-player game in MainActivity under Robolectric, steps it until the human's play
 * turn, then touches the hand view. It checks that touches toggle cards in touch order, that a
 * second touch unselects, and that after a play the selection is empty and touches no longer
 * select.
 */
package com.game.bm.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.game.bm.bmviews.ExtendedView;
import com.game.bm.player.GamePlayerPlayingPhase;
import com.game.bm.utils.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HandViewTest {

	@Test
	public void touchesSelectCardsOnTheTurnOnly() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.click(activity, R.id.button_single_player);
		// Keeps stepping the game until the human's play turn comes.
		Ui.waitFor("the player's turn", () -> {
			if (Ui.myTurn(activity, GamePlayerPlayingPhase.PlayTurn)) {
				return true;
			}
			Ui.step(activity, false);
			return false;
		});
		ExtendedView hand = activity.findViewById(R.id.surfaceView1);
		Card first = activity.mPlayer.getCards().get(0);

		Ui.touchFirstCard(activity);
		// With two rows a quarter of the height lies inside the first row, and the right edge is
		// covered by that row's last card, so this selects a second card.
		Ui.touch(hand, hand.getWidth() - 2, hand.getHeight() / 4);
		ArrayList<Card> selected = hand.getSelCards();
		assertEquals(2, selected.size());
		assertSame(first, selected.get(0));
		assertNotSame(first, selected.get(1));
		assertTrue(activity.mPlayer.getCards().contains(selected.get(1)));

		// A second touch on the first card removes it and keeps the other card.
		Ui.touchFirstCard(activity);
		assertEquals(1, hand.getSelCards().size());
		assertNotSame(first, hand.getSelCards().get(0));

		// Once the card is played the turn is over.
		if (activity.findViewById(R.id.spinner1).isEnabled()) {
			((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
		}
		activity.findViewById(R.id.buttonPlay).performClick();
		// Playing ends the turn, which clears the selection; the touch after it must select
		// nothing.
		assertEquals(0, hand.getSelCards().size());
		Ui.touchFirstCard(activity);
		assertEquals(0, hand.getSelCards().size());
		assertEquals(View.VISIBLE, hand.getVisibility());
	}
}
