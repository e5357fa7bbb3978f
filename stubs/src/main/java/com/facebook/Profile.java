// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

/**
 * The signed-in user's public profile, and the current one. The app stores it as JSON with Gson,
 * so its fields are its serialized form. Changing the current profile notifies every
 * {@link ProfileTracker}.
 */
public final class Profile {

    private static Profile sCurrentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String name;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.name = firstName + " " + lastName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    /**
     * Replaces the current profile; the trackers hear of it only when it actually changes.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile old = sCurrentProfile;
        sCurrentProfile = profile;
        if (old != profile) {
            ProfileTracker.notifyAll(old, profile);
        }
    }
}
