/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {

    /** The player the client signed in. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.getPlayer();
    }
}
