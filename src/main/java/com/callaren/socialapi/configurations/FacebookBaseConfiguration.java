package com.callaren.socialapi.configurations;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Facebook settings, set by the app at start: the read permissions FacebookLoginActivity asks for
 * when it logs in.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class FacebookBaseConfiguration {

    private static FacebookBaseConfiguration instance;
    /**
     * Empty until set, so a login asks for no extra permissions.
     */
    private Collection<String> permissions = new ArrayList<>();

    // Creates one shared instance on the first call.
    public static FacebookBaseConfiguration getInstance() {
        if (instance == null)
            instance = new FacebookBaseConfiguration();
        return instance;
    }

    private FacebookBaseConfiguration() {
    }

    public Collection<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(Collection<String> permissions) {
        this.permissions = permissions;
    }
}
