/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class RoomConfig {

    final RoomUpdateListener mRoomUpdateListener;
    final RoomStatusUpdateListener mRoomStatusUpdateListener;
    final RealTimeMessageReceivedListener mMessageReceivedListener;
    final ArrayList<String> mInvitedPlayerIds;
    final String mInvitationIdToAccept;

    private RoomConfig(Builder builder) {
        mRoomUpdateListener = builder.mRoomUpdateListener;
        mRoomStatusUpdateListener = builder.mRoomStatusUpdateListener;
        mMessageReceivedListener = builder.mMessageReceivedListener;
        mInvitedPlayerIds = builder.mInvitedPlayerIds;
        mInvitationIdToAccept = builder.mInvitationIdToAccept;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers,
            long exclusiveBitMask) {
        // The exclusiveBitMask argument is dropped here, while the real method also puts it into
        // the bundle.
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        return criteria;
    }

    public static class Builder {
        final RoomUpdateListener mRoomUpdateListener;
        RoomStatusUpdateListener mRoomStatusUpdateListener;
        RealTimeMessageReceivedListener mMessageReceivedListener;
        final ArrayList<String> mInvitedPlayerIds = new ArrayList<String>();
        String mInvitationIdToAccept;

        Builder(RoomUpdateListener listener) {
            mRoomUpdateListener = listener;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            mInvitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            mMessageReceivedListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            mRoomStatusUpdateListener = listener;
            return this;
        }

        /** No matchmaking server stands behind this stand-in: only invited players join. */
        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            mInvitationIdToAccept = invitationId;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
