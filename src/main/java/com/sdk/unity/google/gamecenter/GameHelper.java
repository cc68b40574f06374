/*
 * Tracks whether the player is signed in and decides when a failed connection may show a
 * resolution screen. setup must run before connect, onStart or the sign-in calls, since it builds
 * the GoogleApiClient they use and registers this object for both of its callbacks. Results come
 * back through onConnected and onConnectionFailed, and through onActivityResult for RC_RESOLVE,
 * and all of them end in notifyListener. The flags mUserInitiatedSignIn, mExpectingResolution and
 * mConnectOnStart carry state between these calls and the activity's onStart and onStop.
 */
package com.sdk.unity.google.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.plus.Plus;

/**
 * Signs the player in to Play Games services for GoogleGameCenter. It builds a GoogleApiClient with
 * the APIs of the requested clients, connects it and tells the listener how sign-in went. A failure
 * with a resolution during a user-initiated sign-in starts that resolution for result RC_RESOLVE.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Told once per outcome through notifyListener; onSignInSucceeded also comes straight from
     * beginUserInitiatedSignIn when the client is already connected.
     */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /** Why sign-in failed: the service's error code and the resolution's activity result. */
    public static class SignInFailureReason {
        /**
         * Used as the activity result code when the failure came from onConnectionFailed and no
         * resolution screen answered.
         */
        public static final int NO_ACTIVITY_RESULT_CODE = -100;
        final int mServiceErrorCode;
        final int mActivityResultCode;

        SignInFailureReason(int serviceErrorCode, int activityResultCode) {
            mServiceErrorCode = serviceErrorCode;
            mActivityResultCode = activityResultCode;
        }

        @Override
        public String toString() {
            return "SignInFailureReason(serviceErrorCode:" + mServiceErrorCode
                    + ", activityResultCode:" + mActivityResultCode + ")";
        }
    }

    static final String TAG = "GameHelper";
    /**
     * onActivityResult ignores every other request code, so the host activity must pass results on
     * unchanged.
     */
    static final int RC_RESOLVE = 9001;

    Activity mActivity;
    int mRequestedClients;
    boolean mDebugLog = false;
    GameHelperListener mListener;
    GoogleApiClient mGoogleApiClient;
    /**
     * Set by beginUserInitiatedSignIn and cleared only by signInFailed; while it is false, a
     * failure never opens a resolution screen.
     */
    boolean mUserInitiatedSignIn = false;
    /**
     * True from starting a resolution until its result arrives, so a second failure in between
     * does not start another screen.
     */
    boolean mExpectingResolution = false;
    // Set once the player has signed in, cleared by signOut: onStart then connects again.
    boolean mConnectOnStart = false;
    /**
     * Kept so that onActivityResult can report the service error code when the player declines the
     * resolution.
     */
    ConnectionResult mConnectionResult;
    SignInFailureReason mSignInFailureReason;
    /**
     * Replaced at every onConnected, with null when the connection hint carries no invitation.
     */
    String mInvitationId;

    public GameHelper(Activity activity, int clients) {
        mActivity = activity;
        mRequestedClients = clients;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
        // mRequestedClients is a bit mask: with only CLIENT_GAMES set, the client gets Games.API
        // and no Plus.API.
        if ((mRequestedClients & GoogleGameCenter.CLIENT_GAMES) != 0) {
            builder.addApi(Games.API);
        }
        if ((mRequestedClients & GoogleGameCenter.CLIENT_PLUS) != 0) {
            builder.addApi(Plus.API);
        }
        mGoogleApiClient = builder.build();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    /**
     * Only arms the resolution path and drops the last error; the connection itself starts with
     * connect, or success is reported at once if the client is already connected.
     */
    public void beginUserInitiatedSignIn() {
        debugLog("beginUserInitiatedSignIn");
        mUserInitiatedSignIn = true;
        mSignInFailureReason = null;
        if (isSignedIn()) {
            notifyListener(true);
        }
    }

    public void connect() {
        if (isSignedIn()) {
            debugLog("connect: already connected");
            return;
        }
        debugLog("connect: connecting");
        mGoogleApiClient.connect();
    }

    public void onStart(Activity activity) {
        // Taken so that later resolutions and dialogs use the activity that is now started.
        mActivity = activity;
        if (mConnectOnStart) {
            debugLog("onStart: connecting again");
            connect();
        }
    }

    /**
     * Leaves mConnectOnStart set, so the next onStart connects again.
     */
    public void onStop() {
        if (isSignedIn()) {
            debugLog("onStop: disconnecting");
            mGoogleApiClient.disconnect();
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_RESOLVE) {
            return;
        }
        // Cleared first so that a failure after this result may start a new resolution.
        mExpectingResolution = false;
        debugLog("onActivityResult: resolution answered " + responseCode);
        // RESULT_OK retries the connection; any other code fails with the stored error code, e.g.
        // RESULT_CANCELED gives activityResultCode 0.
        if (responseCode == Activity.RESULT_OK) {
            connect();
        } else {
            signInFailed(new SignInFailureReason(mConnectionResult.getErrorCode(), responseCode));
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Remembers the sign-in so that onStart after a stop connects again.
        mConnectOnStart = true;
        mSignInFailureReason = null;
        mInvitationId = connectionHint == null ? null
                : connectionHint.getString(Multiplayer.EXTRA_INVITATION);
        notifyListener(true);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mConnectionResult = result;
        debugLog("onConnectionFailed: error " + result.getErrorCode());
        // All three must hold: a failure during an onStart reconnect, or while a resolution is
        // already showing, is reported at once with no screen.
        if (mUserInitiatedSignIn && result.hasResolution() && !mExpectingResolution) {
            try {
                mExpectingResolution = true;
                result.startResolutionForResult(mActivity, RC_RESOLVE);
                // The listener hears nothing yet; the outcome comes later through
                // onActivityResult.
                return;
            } catch (IntentSender.SendIntentException e) {
                // The screen could not be started, so the failure falls through and is reported
                // with NO_ACTIVITY_RESULT_CODE.
                mExpectingResolution = false;
            }
        }
        signInFailed(new SignInFailureReason(result.getErrorCode(),
                SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
    }

    /**
     * Does nothing when not connected, leaving mConnectOnStart as it was; otherwise it clears that
     * flag before disconnecting, so later onStart calls stay signed out.
     */
    public void signOut() {
        if (!isSignedIn()) {
            debugLog("signOut: not signed in");
            return;
        }
        mConnectOnStart = false;
        mGoogleApiClient.disconnect();
    }

    /**
     * Only a connected client is reconnected; otherwise the call just logs.
     */
    public void reconnectClient() {
        if (!isSignedIn()) {
            debugLog("reconnectClient: not connected");
            return;
        }
        mGoogleApiClient.reconnect();
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    /**
     * True from a failure until onConnected or the next beginUserInitiatedSignIn clears the
     * reason.
     */
    public boolean hasSignInError() {
        return mSignInFailureReason != null;
    }

    public SignInFailureReason getSignInError() {
        return mSignInFailureReason;
    }

    public Dialog makeSimpleDialog(String message) {
        return makeSimpleDialog(null, message);
    }

    /**
     * Builds the dialog but does not show it; a null title leaves it without one, and the OK
     * button has no listener of its own.
     */
    public Dialog makeSimpleDialog(String title, String message) {
        return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    /**
     * Clearing mUserInitiatedSignIn means later failures open no resolution until the player
     * starts sign-in again.
     */
    void signInFailed(SignInFailureReason reason) {
        mSignInFailureReason = reason;
        mUserInitiatedSignIn = false;
        notifyListener(false);
    }

    /**
     * With no listener the outcome is only logged.
     */
    void notifyListener(boolean success) {
        debugLog(success ? "sign-in succeeded" : "sign-in failed: " + mSignInFailureReason);
        if (mListener != null) {
            if (success) {
                mListener.onSignInSucceeded();
            } else {
                mListener.onSignInFailed();
            }
        }
    }

    /**
     * Writes under TAG only after enableDebugLog(true).
     */
    void debugLog(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
