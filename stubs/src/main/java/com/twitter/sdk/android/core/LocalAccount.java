// Stand-in for Twitter Kit for Android (core), written for this project.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

import java.util.UUID;

/**
 * The account the stand-in signs in: Twitter's login and REST API can't be had here, so a login
 * yields this fixed local user at once, with a fresh token and secret.
 */
public final class LocalAccount {

    public static final long USER_ID = 1000000001L;
    public static final String SCREEN_NAME = "localuser";
    public static final String NAME = "Local User";
    public static final String EMAIL = "local.user@example.com";

    private LocalAccount() {
    }

    /**
     * Makes a new session for the local user.
     */
    public static TwitterSession newSession() {
        TwitterAuthToken token = new TwitterAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        return new TwitterSession(token, USER_ID, SCREEN_NAME);
    }

    /**
     * Makes the profile of the local user.
     */
    public static User newUser() {
        return new User(USER_ID, NAME, SCREEN_NAME, EMAIL, "", "", "");
    }
}
