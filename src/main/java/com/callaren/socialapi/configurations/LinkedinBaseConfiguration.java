package com.callaren.socialapi.configurations;

/**
 * LinkedIn's place among the provider configurations of SocialBaseConfiguration. The LinkedIn
 * login reads no setting from it (its scopes are fixed in LinkedinLoginActivity), so it holds
 * none yet.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class LinkedinBaseConfiguration {

    private static LinkedinBaseConfiguration instance;

    // Creates one shared instance on the first call.
    public static LinkedinBaseConfiguration getInstance() {
        if (instance == null)
            instance = new LinkedinBaseConfiguration();
        return instance;
    }

    private LinkedinBaseConfiguration() {
    }
}
