package com.callaren.android.gcm.utils;

/**
 * Helpers on the values the push service hands over with a message.
 */
public class GCMUtils {

    private static final String TOPICS_PREFIX = "/topics/";

    private GCMUtils() {
    }

    /**
     * The topic name of a topic message's sender: "/topics/news" gives "news". A sender without
     * the prefix comes back unchanged.
     */
    public static String getTopic(String from) {
        if (from != null && from.startsWith(TOPICS_PREFIX)) {
            return from.substring(TOPICS_PREFIX.length());
        }
        return from;
    }
}
