package com.callaren.android.gcm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push library's own preferences (a private file apart from the app's): whether the device
 * token has been handed to the register service, which GCMRegistrationIntentService records after
 * each attempt.
 */
public class GCMPreferenceUtils {

    private static final String PREFERENCES_NAME = "com.callaren.android.gcm";
    private static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";

    private static GCMPreferenceUtils instance;

    private final SharedPreferences preferences;

    /**
     * Only the first call's context is used; the application context is kept, so a service or
     * activity passed in is not leaked.
     */
    public static GCMPreferenceUtils getInstance(Context context) {
        if (instance == null)
            instance = new GCMPreferenceUtils(context.getApplicationContext());
        return instance;
    }

    private GCMPreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setSentTokenToServer(boolean sent) {
        preferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, sent).apply();
    }
}
