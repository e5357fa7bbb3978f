// Stand-in for the Facebook Android SDK (app events), written for this project.
package com.facebook.appevents;

import android.content.Context;

/**
 * App-event tracking. Facebook's event servers can't be reached here, so activation only marks
 * whether the app is being tracked; nothing is sent.
 */
public class AppEventsLogger {

    private static boolean sActivated;

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Context context) {
        sActivated = true;
    }

    public static synchronized void deactivateApp(Context context) {
        sActivated = false;
    }
}
