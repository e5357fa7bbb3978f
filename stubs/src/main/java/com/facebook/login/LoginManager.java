// Stand-in for the Facebook Android SDK (login), written for this project.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LocalAccount;
import com.facebook.Profile;

import java.util.Collection;

/**
 * Logs the local account in and out. Facebook's login screen and servers can't be had here, so a
 * login succeeds at once, with no UI and no network: it makes the local user's token and profile
 * current (the trackers hear of it) and hands a {@link LoginResult} to the callback registered
 * last, on the calling thread.
 */
public class LoginManager {

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * Keeps the callback that the next login answers; it replaces any earlier one.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Signs the local account in at once; the permissions are granted as asked.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken accessToken = LocalAccount.newAccessToken();
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(LocalAccount.newProfile());
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }

    /**
     * Clears the current token and profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
