/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Rooms and reliable messages between the clients of this process.
 */
public class RealTimeMultiplayer {

    /**
     * Empty here, while the real interface declares onRealTimeMessageSent with a status code, a
     * token id and the recipient's participant id.
     */
    public interface ReliableMessageSentCallback {
    }

    private static int sRoomCount = 0;
    private static int sParticipantCount = 0;
    private static final HashMap<String, Room> sRooms = new HashMap<String, Room>();

    /** The select-players screen belongs to Play Games; a run or a test supplies its result. */
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent();
    }

    /** The waiting room screen belongs to Play Games; a run or a test supplies its result. */
    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent();
    }

    /**
     * Makes a room holding the creator and invites each player the config names.
     */
    public void create(GoogleApiClient client, final RoomConfig config) {
        // The status is always OK and auto-match criteria have no effect here, while the real
        // create can fail and can fill seats by matchmaking.
        sRoomCount++;
        final Room room = new Room("room" + sRoomCount, config.mInvitedPlayerIds);
        sRooms.put(room.getRoomId(), room);
        Participant creator = add(room, client, config);
        for (String playerId : config.mInvitedPlayerIds) {
            GoogleApiClient.invite(playerId, new Invitation(room.getRoomId(), creator));
        }
        GoogleApiClient.post(() -> config.mRoomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room));
    }

    /**
     * Joins the room of the invitation the config accepts. Once every invited player is in, the
     * room is connected for all its members.
     */
    public void join(GoogleApiClient client, final RoomConfig config) {
        // The status is always OK here, while the real join can report a failure through
        // onJoinedRoom.
        final Room room = sRooms.get(config.mInvitationIdToAccept);
        String playerId = client.getPlayer().getPlayerId();
        GoogleApiClient.removePendingInvitation(playerId);
        room.mAwaitedPlayerIds.remove(playerId);
        final List<String> joined = Collections.singletonList(add(room, client, config).getParticipantId());
        GoogleApiClient.post(() -> config.mRoomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room));
        for (final Room.Member member : room.mMembers) {
            if (member.mClient != client) {
                GoogleApiClient.post(() -> member.mConfig.mRoomStatusUpdateListener.onPeerJoined(room, joined));
            }
        }
        if (room.mAwaitedPlayerIds.isEmpty()) {
            for (final Room.Member member : room.mMembers) {
                GoogleApiClient.post(() -> {
                    member.mConfig.mRoomStatusUpdateListener.onConnectedToRoom(room);
                    member.mConfig.mRoomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
                });
            }
        }
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        final Room room = sRooms.get(roomId);
        Room.Member leaver = (room == null) ? null : room.member(client);
        if (leaver != null) {
            room.mMembers.remove(leaver);
            final List<String> left = Collections.singletonList(leaver.mParticipant.getParticipantId());
            for (final Room.Member member : room.mMembers) {
                GoogleApiClient.post(() -> member.mConfig.mRoomStatusUpdateListener.onPeerLeft(room, left));
            }
            if (room.mMembers.isEmpty()) {
                sRooms.remove(roomId);
            }
        }
        GoogleApiClient.post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
    }

    /**
     * Hands a copy of the bytes, with the sender's participant id, to the recipient's listener.
     * Nothing is delivered when either has left the room, or the recipient leaves before delivery.
     */
    public void sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
            byte[] messageData, String roomId, String recipientParticipantId) {
        // The callback is never called and no token is returned here, while the real method
        // returns a message token and reports delivery through the callback.
        final Room room = sRooms.get(roomId);
        Room.Member sender = (room == null) ? null : room.member(client);
        final Room.Member recipient = (room == null) ? null : room.member(recipientParticipantId);
        if (sender != null && recipient != null) {
            final RealTimeMessage message = new RealTimeMessage(sender.mParticipant.getParticipantId(),
                    messageData.clone());
            GoogleApiClient.post(() -> {
                if (room.mMembers.contains(recipient)) {
                    recipient.mConfig.mMessageReceivedListener.onRealTimeMessageReceived(message);
                }
            });
        }
    }

    private static Participant add(Room room, GoogleApiClient client, RoomConfig config) {
        sParticipantCount++;
        Participant participant = new Participant("p" + sParticipantCount, client.getPlayer());
        room.mMembers.add(new Room.Member(participant, client, config));
        return participant;
    }
}
