/*
 * Shows the settings defined in bm_preferences; the framework stores each choice in the default
 * shared preferences as it is changed.
 */
package com.game.bm.main;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen; MainActivity.getGamePreferences reads what it stores.
 */
public class BmGamePrefActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.bm_preferences);
	}
}
