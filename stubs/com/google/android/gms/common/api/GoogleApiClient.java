/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One client per activity. Connecting signs in a local player of its own.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    private static int sPlayerCount = 0;
    private static final ArrayList<GoogleApiClient> sConnected = new ArrayList<GoogleApiClient>();
    // Invitations waiting for a player whose client does not listen, by player id.
    private static final HashMap<String, Invitation> sPendingInvitations = new HashMap<String, Invitation>();

    private final ConnectionCallbacks mCallbacks;
    private Player mPlayer;
    private boolean mConnected;
    private OnInvitationReceivedListener mInvitationListener;

    /**
     * The context is ignored here, and the real GoogleApiClient is abstract and made through its
     * Builder, not through a public constructor.
     */
    public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Signs the local player in and reports a pending invitation for it in the connection hint.
     */
    public void connect() {
        // Connecting always succeeds here, while the real client can fail and report it through an
        // OnConnectionFailedListener.
        post(() -> {
            if (mPlayer == null) {
                sPlayerCount++;
                mPlayer = new Player("player" + sPlayerCount, "Player" + sPlayerCount);
            }
            mConnected = true;
            sConnected.add(this);
            Bundle hint = null;
            Invitation invitation = sPendingInvitations.get(mPlayer.getPlayerId());
            if (invitation != null) {
                hint = new Bundle();
                hint.putParcelable(Multiplayer.EXTRA_INVITATION, invitation);
            }
            mCallbacks.onConnected(hint);
        });
    }

    public void disconnect() {
        mConnected = false;
        mInvitationListener = null;
        sConnected.remove(this);
    }

    public boolean isConnected() {
        return mConnected;
    }

    // The members below serve the other stand-in classes.

    public Player getPlayer() {
        return mPlayer;
    }

    public void setInvitationListener(OnInvitationReceivedListener listener) {
        mInvitationListener = listener;
    }

    /**
     * Hands the invitation to the invited player's listener, or keeps it for that player's next
     * connection.
     */
    public static void invite(final String playerId, final Invitation invitation) {
        for (final GoogleApiClient client : sConnected) {
            if (client.mPlayer.getPlayerId().equals(playerId) && client.mInvitationListener != null) {
                final OnInvitationReceivedListener listener = client.mInvitationListener;
                post(() -> listener.onInvitationReceived(invitation));
                return;
            }
        }
        sPendingInvitations.put(playerId, invitation);
    }

    public static void removePendingInvitation(String playerId) {
        sPendingInvitations.remove(playerId);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
