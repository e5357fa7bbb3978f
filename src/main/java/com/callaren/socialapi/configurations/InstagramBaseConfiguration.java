package com.callaren.socialapi.configurations;

import java.util.ArrayList;
import java.util.List;

/**
 * Instagram settings, set by the app at start: the client id and the scopes that
 * InstagramLoginActivity puts in its authorization URL.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class InstagramBaseConfiguration {

    private static InstagramBaseConfiguration instance;
    private String clientId;
    /**
     * Empty until set; the login activity joins them with "+".
     */
    private List<String> scopes = new ArrayList<>();

    // Creates one shared instance on the first call; clientId stays null until it is set.
    public static InstagramBaseConfiguration getInstance() {
        if (instance == null)
            instance = new InstagramBaseConfiguration();
        return instance;
    }

    private InstagramBaseConfiguration() {
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public void setScopes(List<String> scopes) {
        this.scopes = scopes;
    }
}
