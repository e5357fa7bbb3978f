// Stand-in for the Facebook Android SDK (login), written for this project.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * The outcome of a successful login: the new access token.
 */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
