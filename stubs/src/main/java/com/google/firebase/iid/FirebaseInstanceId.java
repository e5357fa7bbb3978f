// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), written for this project.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Gives this app instance's push token. FCM's server, which hands tokens out, can't be had here,
 * so the token is made on this device: a random UUID made on first use and kept in memory for the
 * life of the process.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
