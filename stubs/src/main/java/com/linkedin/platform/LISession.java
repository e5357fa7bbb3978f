// Stand-in for the LinkedIn Mobile SDK for Android, written for this project.
package com.linkedin.platform;

/**
 * The member's session: its access token, or none before sign-in.
 */
public class LISession {

    private AccessToken accessToken;

    LISession() {
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
