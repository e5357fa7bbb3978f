// Stand-in for the LinkedIn Mobile SDK for Android, written for this project.
package com.linkedin.platform;

/**
 * A LinkedIn member access token and when it expires.
 */
public class AccessToken {

    private final String value;
    private final long expiresOn;

    public AccessToken(String value, long expiresOn) {
        this.value = value;
        this.expiresOn = expiresOn;
    }

    public String getValue() {
        return value;
    }
}
