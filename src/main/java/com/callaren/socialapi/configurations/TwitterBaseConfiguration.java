package com.callaren.socialapi.configurations;

/**
 * Twitter settings, set by the app at start: the consumer key and secret TwitterManager
 * initialises Twitter with (it skips that when the key is empty).
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class TwitterBaseConfiguration {

    private static TwitterBaseConfiguration instance;
    private String consumerKey;
    private String consumerSecret;

    // Creates one shared instance on the first call; key and secret stay null until they are set.
    public static TwitterBaseConfiguration getInstance() {
        if (instance == null)
            instance = new TwitterBaseConfiguration();
        return instance;
    }

    private TwitterBaseConfiguration() {
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }
}
