// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

import java.util.Date;

/**
 * A Facebook access token, and the current one. Changing the current token notifies every
 * {@link AccessTokenTracker}.
 */
public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    /**
     * Replaces the current token; the trackers hear of it only when it actually changes.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = sCurrentAccessToken;
        sCurrentAccessToken = accessToken;
        if (old != accessToken) {
            AccessTokenTracker.notifyAll(old, accessToken);
        }
    }
}
