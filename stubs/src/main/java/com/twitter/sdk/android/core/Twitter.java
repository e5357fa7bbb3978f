// Stand-in for Twitter Kit for Android (core), written for this project.
package com.twitter.sdk.android.core;

/**
 * Entry point of the Twitter Kit stand-in. Twitter's servers can't be reached here, so
 * initializing only keeps the configuration.
 */
public final class Twitter {

    private static TwitterConfig sConfig;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig config) {
        sConfig = config;
    }
}
