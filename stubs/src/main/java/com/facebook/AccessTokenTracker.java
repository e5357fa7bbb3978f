// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears of changes of the current {@link AccessToken}. A tracker starts tracking when it is made,
 * as the code makes it and keeps no reference.
 */
public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> sTrackers = new ArrayList<>();

    protected AccessTokenTracker() {
        synchronized (sTrackers) {
            sTrackers.add(this);
        }
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken);

    static void notifyAll(AccessToken oldAccessToken, AccessToken newAccessToken) {
        List<AccessTokenTracker> trackers;
        synchronized (sTrackers) {
            trackers = new ArrayList<>(sTrackers);
        }
        for (AccessTokenTracker tracker : trackers) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, newAccessToken);
        }
    }
}
