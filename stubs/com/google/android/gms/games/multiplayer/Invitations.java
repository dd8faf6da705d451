/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Invitations {

    /** Invitations to the client's player go to this listener while the client is connected. */
    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        client.setInvitationListener(listener);
    }

    /** The inbox screen belongs to Play Games; a run or a test supplies its result. */
    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        // An empty Intent here, where the real one opens the Play Games inbox.
        return new Intent();
    }
}
