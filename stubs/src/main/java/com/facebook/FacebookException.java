// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

/**
 * Error handed to {@link FacebookCallback#onError(FacebookException)}.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
