/*
 * Base for event tracking. Subclasses implement track and untrack, and fire routes a TrackingEvent
 * to one of them by its action string. debuggable is a plain flag that nothing here reads.
 */
package com.callaren.socialapi.manager;

import com.callaren.socialapi.event.TrackingEvent;

public abstract class TrackingManager {

    public static final String TRACK = "TRACK";
    public static final String UNTRACK = "UNTRACK";

    public static final String FACEBOOK_TRACKER = "facebook";

    public boolean debuggable = false;
    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public abstract void track(TrackingEvent event);
    public abstract void untrack(TrackingEvent event);

    /**
     * Only TRACK and UNTRACK are dispatched; any other action is ignored.
     */
    public void fire(TrackingEvent event) {
        switch (event.getAction()) {
            case TRACK:
                track(event);
                break;
            case UNTRACK:
                untrack(event);
                break;
        }
    }
}
