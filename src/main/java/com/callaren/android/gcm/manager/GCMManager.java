/*
 * Lazily created singleton that lets app code start device registration; registerDevice sends the
 * sign-in action to GCMRegistrationIntentService, the same request a token refresh sends.
 */
package com.callaren.android.gcm.manager;

import android.content.Context;
import android.content.Intent;

import com.callaren.android.gcm.configurations.GCMBaseConfiguration;
import com.callaren.android.gcm.core.GCMRegistrationIntentService;
import com.callaren.androidarsenal.android.intent.IntentBuilder;

public class GCMManager {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private GCMBaseConfiguration baseConfiguration = GCMBaseConfiguration.getInstance();

    private static GCMManager instance = null;
    /**
     * The instance is created on the first call and shared by all later callers, including
     * GCMRegistrationIntentService.onCreate.
     */
    public static GCMManager getInstance() {
        if(instance == null)
            instance = new GCMManager();

        return instance;
    }

    private GCMManager() { }

    public void init() {

    }

    public void registerDevice(Context context) {
        Intent intent = new IntentBuilder().context(context).action(GCMRegistrationIntentService.GCM_SIGNIN_ACTION).service(GCMRegistrationIntentService.class).build();
        context.startService(intent);
    }

}
