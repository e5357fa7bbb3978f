// Stand-in for Twitter Kit for Android (core), written for this project.
package com.twitter.sdk.android.core;

/**
 * The SDK's logger, set up with the lowest android.util.Log level to print. The stand-in logs
 * nothing of its own, so only the level is kept.
 */
public class DefaultLogger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
