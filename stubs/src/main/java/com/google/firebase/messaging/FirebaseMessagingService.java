// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written for this project.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's service that receives push messages. FCM can't deliver here; a message arrives
 * the way FCM would hand it over: by calling {@link #onMessageReceived(RemoteMessage)} on the app's
 * service with a {@link RemoteMessage} built for it.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String messageId) {
    }

    public void onSendError(String messageId, Exception exception) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
