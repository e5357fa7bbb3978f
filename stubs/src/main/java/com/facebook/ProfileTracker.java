// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears of changes of the current {@link Profile}. A tracker starts tracking when it is made, as
 * the code makes it and keeps no reference.
 */
public abstract class ProfileTracker {

    private static final List<ProfileTracker> sTrackers = new ArrayList<>();

    protected ProfileTracker() {
        synchronized (sTrackers) {
            sTrackers.add(this);
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile newProfile);

    static void notifyAll(Profile oldProfile, Profile newProfile) {
        List<ProfileTracker> trackers;
        synchronized (sTrackers) {
            trackers = new ArrayList<>(sTrackers);
        }
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(oldProfile, newProfile);
        }
    }
}
