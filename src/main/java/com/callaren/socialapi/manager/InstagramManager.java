/*
 * Singleton Instagram provider. login stores the listener in the inherited field and opens
 * InstagramLoginActivity in a new task, while logout, init and the tracking hooks do nothing.
 * getUser is a thin bridge to InstagramClient.
 */
package com.callaren.socialapi.manager;

import android.content.Context;
import android.content.Intent;

import com.dalnera.platform.retrofit.InstagramClient;
import com.callaren.androidarsenal.android.intent.IntentBuilder;
import com.callaren.socialapi.event.TrackingEvent;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.ui.instagram.InstagramLoginActivity;

import java.util.HashMap;

import org.jdeferred.impl.DeferredObject;

public class InstagramManager extends SocialManager {

    private static InstagramManager instance;

    public static InstagramManager getInstance() {
        if (instance == null) {
            instance = new InstagramManager();
        }

        return instance;
    }

    private InstagramManager() {

    }

    /**
     * Puts the token under the "access_token" map entry. The result arrives through the deferred
     * the caller passes in, not as a return value.
     */
    public void getUser(DeferredObject deferred, String accessToken) {
        HashMap<String,String> map = new HashMap<>();

        map.put("access_token", accessToken);
        InstagramClient.getInstance().getUser(deferred, map);
    }

    @Override
    public void init() {

    }

    @Override
    public void login(Context context, ISocialListener iSocialListener) {
        this.listener = iSocialListener;
        context.startActivity(new IntentBuilder()
                .context(context)
                .activity(InstagramLoginActivity.class)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .build());
    }

    @Override
    public void logout(Context context) {

    }

    @Override
    public void track(TrackingEvent event) {

    }

    @Override
    public void untrack(TrackingEvent event) {

    }

}
