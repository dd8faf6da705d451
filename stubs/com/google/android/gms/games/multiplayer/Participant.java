/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class Participant {

    private final String mParticipantId;
    private final Player mPlayer;

    public Participant(String participantId, Player player) {
        mParticipantId = participantId;
        mPlayer = player;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public String getDisplayName() {
        return mPlayer.getDisplayName();
    }

    public Player getPlayer() {
        return mPlayer;
    }

    /** Local players have no picture. */
    public Uri getIconImageUri() {
        // Always null here, while the real Participant gives the player's icon when there is one.
        return null;
    }
}
