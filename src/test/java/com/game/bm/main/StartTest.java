/*
 * Checks that a first launch settles, once the main looper has run, on the sign-in screen, with
 * that screen visible and the waiting screen hidden.
 */
package com.game.bm.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheSignInScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.idle();

		assertEquals(R.id.screen_sign_in, activity.mCurScreen);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_sign_in).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.screen_wait).getVisibility());
	}
}
