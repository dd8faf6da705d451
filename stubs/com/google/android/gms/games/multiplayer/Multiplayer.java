/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games.multiplayer;

public final class Multiplayer {

    /** The accepted Invitation, in the inbox screen's result and in the connection hint. */
    public static final String EXTRA_INVITATION = "com.google.android.gms.games.INVITATION";
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "com.google.android.gms.games.MIN_AUTOMATCH_PLAYERS";
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "com.google.android.gms.games.MAX_AUTOMATCH_PLAYERS";
}
