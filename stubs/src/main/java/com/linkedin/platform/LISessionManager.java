// Stand-in for the LinkedIn Mobile SDK for Android, written for this project.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Signs the member in. LinkedIn's app and servers can't be had here, so signing in grants the
 * asked scope at once, with no UI and no network: the session gets a fresh local token, valid for
 * 60 days, and the listener hears of success on the calling thread.
 */
public class LISessionManager {

    private static LISessionManager sInstance;

    private final LISession session = new LISession();

    private LISessionManager() {
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LISessionManager();
        }
        return sInstance;
    }

    /**
     * Signs in; showGoToAppStoreDialog has no use, as no LinkedIn app is needed.
     */
    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        long expiresOn = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60);
        session.setAccessToken(new AccessToken(UUID.randomUUID().toString(), expiresOn));
        listener.onAuthSuccess();
    }

    public LISession getSession() {
        return session;
    }

    /**
     * Sign-in starts no activity, so no result belongs to it.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
