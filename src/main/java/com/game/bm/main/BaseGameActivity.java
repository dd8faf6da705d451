/*
 * Holds one GoogleApiClient for the activity's life, connecting on start and disconnecting on
 * stop, and reports the result to the subclass through onSignInSucceeded or onSignInFailed. A
 * boolean in the activity's private preferences decides whether onStart connects:
 * beginUserInitiatedSignIn sets it and connects, and signOut clears it and disconnects.
 * onConnected also keeps the id of an invitation found in the connection hint, for the subclass to
 * read through getInvitationId.
 */
package com.game.bm.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Signs the player in to Play Games services for MainActivity. A start signs in by itself only
 * when the player signed in before and has not signed out since.
 */
public abstract class BaseGameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks {

	/**
	 * When the key is absent it reads as false, so the very first start never connects by itself.
	 */
	private static final String PREF_AUTO_SIGN_IN = "prefAutoSignIn";

	private GoogleApiClient mApiClient;
	// Invitation the player was signed in with, from the connection hint.
	private String mInvitationId;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApiClient = new GoogleApiClient(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (getPreferences(MODE_PRIVATE).getBoolean(PREF_AUTO_SIGN_IN, false)) {
			mApiClient.connect();
		} else {
			// With auto sign-in off the subclass hears of failure at once, without any connection
			// attempt.
			onSignInFailed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Reset on every connection, so an id from an earlier connection is not reported after one
		// without a hint.
		mInvitationId = null;
		if (connectionHint != null) {
			Invitation invitation = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
			mInvitationId = invitation.getInvitationId();
		}
		onSignInSucceeded();
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public boolean isSignedIn() {
		return mApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// The flag is stored before connecting, so later starts reconnect by themselves.
		setAutoSignIn(true);
		mApiClient.connect();
	}

	public void signOut() {
		setAutoSignIn(false);
		mApiClient.disconnect();
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}

	private void setAutoSignIn(boolean autoSignIn) {
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		editor.putBoolean(PREF_AUTO_SIGN_IN, autoSignIn);
		// commit writes before it returns, so the flag is stored before the connect or disconnect
		// that follows.
		editor.commit();
	}
}
