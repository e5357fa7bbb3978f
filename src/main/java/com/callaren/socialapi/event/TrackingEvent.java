package com.callaren.socialapi.event;

import android.app.Activity;

import java.util.List;

/**
 * Posted on the default EventBus for TrackingService: which activity starts or stops being
 * tracked (action TrackingManager.TRACK or UNTRACK) and by which trackers
 * (SocialBaseConfiguration provider names, e.g. "facebook").
 */
public class TrackingEvent {

    private final Activity activity;
    private final String action;
    private final List<String> trackers;

    public TrackingEvent(Activity activity, String action, List<String> trackers) {
        this.activity = activity;
        this.action = action;
        this.trackers = trackers;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * TrackingManager.TRACK or TrackingManager.UNTRACK; TrackingManager.fire switches on it, so it
     * must not be null.
     */
    public String getAction() {
        return action;
    }

    /**
     * May be null, in which case TrackingService passes the event to no tracker.
     */
    public List<String> getTrackers() {
        return trackers;
    }
}
