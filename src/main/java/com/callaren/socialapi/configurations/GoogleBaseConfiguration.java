/*
 * Holds one server client ID in a single shared instance that getInstance creates on first use;
 * the ID is null until setServerClientId runs.
 */
package com.callaren.socialapi.configurations;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GoogleBaseConfiguration {

    private static GoogleBaseConfiguration instance;
    private String serverClientId;

    // Every caller gets the same object, so a value set once is seen by all later readers.
    public static GoogleBaseConfiguration getInstance() {
        if (instance == null)
            instance = new GoogleBaseConfiguration();
        return instance;
    }

    private GoogleBaseConfiguration() {
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public void setServerClientId(String serverClientId) {
        this.serverClientId = serverClientId;
    }
}
