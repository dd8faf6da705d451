/*
 * Drives a signed-in MainActivity through Robolectric to check screen switching. Each section
 * title on the help screen shows and hides only its own description. The back key returns to the
 * main screen from the help, score statistics and bot selection screens. setUp builds a fresh
 * activity for each test, so no screen state carries over.
 */
package com.game.bm.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

	private MainActivity mActivity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume before the sign-in click,
		// which expects the main screen to follow at once.
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.signIn(mActivity);
	}

	@Test
	public void sectionTitlesShowAndHideTheirTextAndBackReturnsToMain() {
		Ui.click(mActivity, R.id.button_help);
		assertEquals(R.id.screen_help, mActivity.mCurScreen);
		View text = mActivity.findViewById(R.id.tv_help_score_points_desc);
		assertEquals(View.GONE, text.getVisibility());

		Ui.click(mActivity, R.id.tv_help_score_points);
		assertEquals(View.VISIBLE, text.getVisibility());
		// Opening one section leaves the other sections closed.
		assertEquals(View.GONE, mActivity.findViewById(R.id.tv_help_how_bluff_desc).getVisibility());
		Ui.click(mActivity, R.id.tv_help_score_points);
		assertEquals(View.GONE, text.getVisibility());

		Ui.pressBack(mActivity);
		assertEquals(R.id.screen_main, mActivity.mCurScreen);
	}

	@Test
	public void backKeyLeavesScoreStatisticsAndFriendSelection() {
		Ui.click(mActivity, R.id.button_scores);
		assertEquals(R.id.screen_scoreStats, mActivity.mCurScreen);
		Ui.pressBack(mActivity);
		assertEquals(R.id.screen_main, mActivity.mCurScreen);

		Ui.click(mActivity, R.id.button_invite_players);
		assertEquals(R.id.screen_bot_selection, mActivity.mCurScreen);
		Ui.pressBack(mActivity);
		assertEquals(R.id.screen_main, mActivity.mCurScreen);
	}
}
