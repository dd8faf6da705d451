/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games;

public class Player {

    private final String mPlayerId;
    private final String mDisplayName;

    /**
     * The real Player is an interface, never constructed by callers.
     */
    public Player(String playerId, String displayName) {
        mPlayerId = playerId;
        mDisplayName = displayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
