/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;

/**
 * Keeps each player's best score per leaderboard in this process.
 */
public class Leaderboards {

    public interface LoadPlayerScoreResult {
        Status getStatus();

        /** Null when the player has no score on the leaderboard. */
        LeaderboardScore getScore();
    }

    // Best score by player id and leaderboard id.
    private static final HashMap<String, Long> sBestScores = new HashMap<String, Long>();

    /** The leaderboard screen belongs to Play Games; a run or a test supplies its result. */
    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        // An empty Intent here, where the real one opens the Play Games leaderboard screen.
        return new Intent();
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        String key = key(client, leaderboardId);
        Long best = sBestScores.get(key);
        if (best == null || score > best) {
            sBestScores.put(key, score);
        }
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        // Span and collection are ignored and the status is always OK, while the real call loads
        // by span and collection and can fail.
        final Long best = sBestScores.get(key(client, leaderboardId));
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public LeaderboardScore getScore() {
                return (best == null) ? null : new LeaderboardScore(best);
            }
        });
    }

    private static String key(GoogleApiClient client, String leaderboardId) {
        return client.getPlayer().getPlayerId() + "/" + leaderboardId;
    }
}
