// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), written for this project.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's service that hears of a new push token. The stand-in's token never changes
 * once made, so {@link #onTokenRefresh()} runs only when something calls it.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the token changes; read the new one with {@link FirebaseInstanceId#getToken()}.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
