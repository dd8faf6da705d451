/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invitation to a room; its id is the room's id.
 */
public class Invitation implements Parcelable {

    private final String mInvitationId;
    private final Participant mInviter;

    public Invitation(String invitationId, Participant inviter) {
        mInvitationId = invitationId;
        mInviter = inviter;
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    public Participant getInviter() {
        return mInviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the invitation id goes into the parcel, where the real Invitation writes all its
        // data.
        dest.writeString(mInvitationId);
    }
}
