/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * A room in this process: its members in the order they came, and the invited players who have
 * not joined yet.
 */
public class Room {

    static class Member {
        final Participant mParticipant;
        final GoogleApiClient mClient;
        final RoomConfig mConfig;

        Member(Participant participant, GoogleApiClient client, RoomConfig config) {
            mParticipant = participant;
            mClient = client;
            mConfig = config;
        }
    }

    private final String mRoomId;
    final ArrayList<Member> mMembers = new ArrayList<Member>();
    final ArrayList<String> mAwaitedPlayerIds;

    /**
     * The real Room is an interface that the API supplies, with no constructor for callers.
     */
    Room(String roomId, ArrayList<String> invitedPlayerIds) {
        mRoomId = roomId;
        mAwaitedPlayerIds = new ArrayList<String>(invitedPlayerIds);
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ArrayList<Participant> getParticipants() {
        ArrayList<Participant> participants = new ArrayList<Participant>();
        for (Member member : mMembers) {
            participants.add(member.mParticipant);
        }
        return participants;
    }

    /** Null when the player is not in the room. */
    public String getParticipantId(String playerId) {
        for (Member member : mMembers) {
            if (member.mParticipant.getPlayer().getPlayerId().equals(playerId)) {
                return member.mParticipant.getParticipantId();
            }
        }
        return null;
    }

    Member member(GoogleApiClient client) {
        for (Member member : mMembers) {
            if (member.mClient == client) {
                return member;
            }
        }
        return null;
    }

    Member member(String participantId) {
        for (Member member : mMembers) {
            if (member.mParticipant.getParticipantId().equals(participantId)) {
                return member;
            }
        }
        return null;
    }
}
