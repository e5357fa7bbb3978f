/*
 * Single lazily created manager that meets the base contract with no work: init, logout, track and
 * untrack are empty, login only stores the listener, and open reports success without opening
 * anything.
 */
package com.callaren.socialapi.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.callaren.socialapi.event.TrackingEvent;
import com.callaren.socialapi.interfaces.ISocialListener;

public class YoutubeManager extends SocialManager {

    private static YoutubeManager instance;

    @NonNull
    public static YoutubeManager getInstance() {
        if (YoutubeManager.instance == null) {
            YoutubeManager.instance = new YoutubeManager();
        }
        return YoutubeManager.instance;
    }

    private YoutubeManager() {
        super();
    }

    @Override
    public void init() {
    }

    @Override
    public void login(@NonNull final Context context, @NonNull final ISocialListener listener) {
        this.listener = listener;
    }

    @Override
    public void logout(@NonNull final Context context) {
    }

    @Override
    public boolean open(@NonNull final Context context, final String content, final String contentUri, boolean embeddedIntegration) {
        // Returns true without calling the base class, so callers see success even though nothing
        // is shown.
        return true;
    }

    /**
     * Empty, so tracking calls on this manager have no effect.
     */
    @Override
    public void track(@NonNull final TrackingEvent trackingEvent) {
    }

    @Override
    public void untrack(@NonNull final TrackingEvent trackingEvent) {
    }

}
