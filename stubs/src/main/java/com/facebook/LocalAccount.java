// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The account the stand-in signs in: Facebook's login and Graph API can't be had here, so a login
 * yields this fixed local user at once, with a fresh token valid for 60 days.
 */
public final class LocalAccount {

    public static final String USER_ID = "100000000000001";
    public static final String FIRST_NAME = "Local";
    public static final String LAST_NAME = "User";
    public static final String EMAIL = "local.user@example.com";

    private LocalAccount() {
    }

    /**
     * Makes a new access token for the local user.
     */
    public static AccessToken newAccessToken() {
        Date expires = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));
        return new AccessToken(UUID.randomUUID().toString(), USER_ID, expires);
    }

    /**
     * Makes the profile of the local user.
     */
    public static Profile newProfile() {
        return new Profile(USER_ID, FIRST_NAME, LAST_NAME);
    }
}
