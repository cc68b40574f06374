// Stand-in for Play services' GoogleApiClient. It signs in the device's Google account (the first
// account of type com.google in AccountManager); with none, connect fails with SIGN_IN_REQUIRED and a
// resolution that opens the account chooser. Callbacks run on the calling thread.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            client = new GoogleApiClient(context, callbacks, failedListener);
        }

        public Builder addApi(Api api) {
            client.apis.add(api);
            return this;
        }

        /**
         * This stub returns the same client on every call and builds even when no Api was added,
         * whereas the Play services Builder makes a new client per build and throws when no API
         * was added.
         */
        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Set<Api> apis = new HashSet<>();
    private String accountName;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void connect() {
        if (isConnected()) {
            return;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Intent chooser = AccountManager.newChooseAccountIntent(null, null,
                    new String[] {GOOGLE_ACCOUNT_TYPE}, null, null, null, null);
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                    PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE)));
            return;
        }
        accountName = accounts[0].name;
        Bundle hint = null;
        String invitationId = Multiplayer.takeInvitation(accountName);
        if (invitationId != null) {
            hint = new Bundle();
            hint.putString(Multiplayer.EXTRA_INVITATION, invitationId);
        }
        callbacks.onConnected(hint);
    }

    public void disconnect() {
        accountName = null;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public boolean isConnected() {
        return accountName != null;
    }

    public boolean hasConnectedApi(Api api) {
        return isConnected() && apis.contains(api);
    }

    /** The signed-in player's account, or null while not connected. */
    public String getAccountName() {
        return accountName;
    }
}
