/*
 * Stand-in for Google Play Games services, which no registry here serves: a small in-process
 * version that signs in local players and runs rooms, invitations, messages and leaderboards in
 * this process, with callbacks posted to the main looper. Only the members this project calls.
 */
package com.google.android.gms.common.api;

/**
 * A result that is handed to its callback on the main looper.
 */
public class PendingResult<R> {

    private final R mResult;

    /**
     * The real PendingResult is abstract, made by the API itself.
     */
    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        GoogleApiClient.post(() -> callback.onResult(mResult));
    }
}
