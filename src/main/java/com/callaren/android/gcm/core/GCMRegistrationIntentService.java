/*
 * Runs GCM work off the main thread as an IntentService and dispatches on the intent action.
 * Sign-in fetches the Firebase token, passes it to the configured register service and subscribes
 * the default topics, while subscribe and unsubscribe change topic membership. Sign-in retries up
 * to the configured number of attempts, sleeping between failures with a delay that doubles each
 * time, and records in GCMPreferenceUtils whether the token was sent. Every action is ignored
 * while GCMBaseConfiguration is disabled.
 */
package com.callaren.android.gcm.core;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.callaren.android.gcm.configurations.GCMBaseConfiguration;
import com.callaren.android.gcm.manager.GCMManager;
import com.callaren.android.gcm.utils.GCMPreferenceUtils;
import com.callaren.androidarsenal.android.intent.IntentBuilder;

import java.io.IOException;
import java.util.Random;

/**
 * Handles registration of the device token and topic subscriptions,
 * retrying registration with exponential backoff.
 */
public class GCMRegistrationIntentService extends IntentService {

    /**
     * Actions to handle GCM related operations
     */
    public static final String GCM_SIGNIN_ACTION = "GCM_SIGNIN_ACTION";
    public static final String GCM_SUBSCRIBE_ACTION = "GCM_SUBSCRIBE_ACTION";
    public static final String GCM_UNSUBSCRIBE_ACTION = "GCM_UNSUBSCRIBE_ACTION";
    /**
     * Extras names
     */
    public static final String EXTRA_TOPICS = "EXTRA_TOPICS";
    public static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    private static final String TAG = "GCMRegistration";
    /**
     * Attempt limit and current retry delay, both read from GCMBaseConfiguration in onCreate;
     * backoff grows as retries happen and onHandleIntent does not reset it.
     */
    private int maxAttemps;
    private long backoff;
    GCMPreferenceUtils gcmPreferenceUtils;
    GCMManager gcmManager;

    public GCMRegistrationIntentService() {
        super("GCMRegistrationIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gcmPreferenceUtils = GCMPreferenceUtils.getInstance(this);
        gcmManager = GCMManager.getInstance();
        // Adding 0 to 999 ms of random jitter spreads retries out. With a configured 2000 ms and a
        // jitter of 300, the sleeps are 2300 ms and then 4600 ms.
        this.backoff = GCMBaseConfiguration.getInstance().getBackoffMs() + new Random().nextInt(1000);
        this.maxAttemps = GCMBaseConfiguration.getInstance().getMaxAttemps();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!GCMBaseConfiguration.getInstance().isEnabled()) return;
        if (intent == null) return;

        String action = intent.getAction();
        //SIGNIN
        if (action.equals(GCM_SIGNIN_ACTION)) {
            // An attempt succeeds only when the token fetch, the hand-off and every default topic
            // subscription finish without throwing; the flag is then set true and the loop ends.
            // If maxAttemps is 0 or less, no attempt runs.
            for (int i = 1; i <= maxAttemps; i++) {
                Log.d("GCM", "Attempt #" + i + " to register");
                try {
                    String token = FirebaseInstanceId.getInstance().getToken();
                    Log.i("GCM", "GCM Registration Token: " + token);
                    sendRegistrationToServer(token);
                    subscribeDefaultTopics();
                    gcmPreferenceUtils.setSentTokenToServer(true);
                    break;
                } catch (Exception e) {
                    Log.e("GCM", "Failed to complete token refresh", e);
                    gcmPreferenceUtils.setSentTokenToServer(false);
                    // No sleep follows the last attempt, so with 3 attempts there are at most two
                    // waits.
                    if (i != maxAttemps) {
                        try {
                            Log.d("GCM", "Sleeping for " + backoff + " ms before retry");
                            Thread.sleep(backoff);
                        } catch (InterruptedException e1) {
                            Log.e("GCM", "Thread interrupted: abort remaining retries!");
                            // Restoring the interrupt flag lets the caller see the interruption
                            // once the remaining retries are abandoned.
                            Thread.currentThread().interrupt();
                            break;
                        }
                        backoff *= 2;
                    }
                }
            }

        }
        //SUBSCRIBE
        else if (action.equals(GCM_SUBSCRIBE_ACTION)) {
            String[] topics = intent.getStringArrayExtra(EXTRA_TOPICS);
            // A null or empty topic list makes subscribe a no-op, unlike unsubscribe below.
            if (topics != null && topics.length != 0) {
                try {
                    subscribeTopics(topics);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //UNSUBSCRIBE
        else if (action.equals(GCM_UNSUBSCRIBE_ACTION)) {
            String[] topics = intent.getStringArrayExtra(EXTRA_TOPICS);
            try {
                unsubscribeTopics(topics);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only starts the configured register service with the token in EXTRA_TOKEN; the outcome of
     * that service is not seen here, so the sign-in attempt counts as done once the start call
     * returns.
     */
    private void sendRegistrationToServer(String token) {
        Intent intent = new IntentBuilder()
                .context(this)
                .service(GCMBaseConfiguration.getInstance().getRegisterServiceClass())
                .extra(EXTRA_TOKEN, token)
                .build();

        startService(intent);
    }

    private void subscribeDefaultTopics() throws IOException {
        FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
        for (String topic : GCMBaseConfiguration.getInstance().getDefaultTopics()) {
            pubSub.subscribeToTopic(topic);
            Log.i("GCM", "Subscribed to default topic:" + "/topics/" + topic);
        }
    }


    private void subscribeTopics(String[] topics) throws IOException {
        FirebaseMessaging pubSub = FirebaseMessaging.getInstance();

        for (String topic : topics) {
            pubSub.subscribeToTopic(topic);
            Log.i("GCM", "Subscribed to topic:" + "/topics/" + topic);
        }
    }

    private void unsubscribeTopics(String[] topics) throws IOException {
        // A missing or empty list falls back to the default topics, so an unsubscribe sent without
        // EXTRA_TOPICS leaves every default topic.
        if (topics == null || topics.length == 0)
            topics = GCMBaseConfiguration.getInstance().getDefaultTopics();

        FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
        for (String topic : topics) {
            pubSub.unsubscribeFromTopic(topic);
            Log.i("GCM", "Unsubscribed from topic:" + "/topics/" + topic);
        }
    }
}
