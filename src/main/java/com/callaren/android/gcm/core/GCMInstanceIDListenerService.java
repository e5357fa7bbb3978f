/*
 * Reacts to a refreshed Firebase instance ID token by logging it and handing registration off to
 * GCMRegistrationIntentService with the sign-in action.
 */
package com.callaren.android.gcm.core;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.callaren.androidarsenal.android.intent.IntentBuilder;

public class GCMInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "GCMInstanceIDListenerService";

    @Override
    public void onTokenRefresh() {

        Log.i("GCM", "On token refresh....");
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.i("GCM", "New token: " + token);

        // The token read above is only logged; the sign-in action makes the registration service
        // fetch it again, pass it on and subscribe the default topics.
        Intent intent = new IntentBuilder().context(this).action(GCMRegistrationIntentService.GCM_SIGNIN_ACTION).service(GCMRegistrationIntentService.class).build();
        startService(intent);
    }

}
