/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {

    /** Result extra of the select-players screen: the ids of the chosen players. */
    public static final String EXTRA_PLAYER_IDS = "com.google.android.gms.games.PLAYER_IDS";

    public static final Players Players = new Players();
    public static final Invitations Invitations = new Invitations();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final Leaderboards Leaderboards = new Leaderboards();
}
