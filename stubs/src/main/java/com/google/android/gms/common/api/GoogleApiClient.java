// Stand-in for Google Play services (play-services-base, GoogleApiClient), written for this project.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.TimeUnit;

/**
 * A client of Google Play services APIs. There are no Play services here; the APIs it is built with
 * are answered on this device, so connecting succeeds at once.
 */
public class GoogleApiClient {

    private final Context context;
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    /**
     * @return the context the client was built with, which the sign-in screen is started from
     */
    public Context getContext() {
        return context;
    }

    /**
     * Connects, from a background thread; never waits.
     */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        synchronized (this) {
            connected = true;
        }
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    /**
     * Builds a {@link GoogleApiClient}.
     */
    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
