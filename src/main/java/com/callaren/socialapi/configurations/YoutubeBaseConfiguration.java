/*
 * Holds one server client ID in its own lazily created shared instance, kept apart from the Google
 * configuration; the ID is null until setServerClientId runs.
 */
package com.callaren.socialapi.configurations;

@SuppressWarnings({"WeakerAccess", "unused"})
public class YoutubeBaseConfiguration {

    private static YoutubeBaseConfiguration instance;
    private String serverClientId;

    public static YoutubeBaseConfiguration getInstance() {
        if (instance == null)
            instance = new YoutubeBaseConfiguration();
        return instance;
    }

    private YoutubeBaseConfiguration() {
    }

    // Returns null if setServerClientId has never been called.
    public String getServerClientId() {
        return serverClientId;
    }

    public void setServerClientId(String serverClientId) {
        this.serverClientId = serverClientId;
    }
}
