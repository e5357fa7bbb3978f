// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

/**
 * Entry point of the Facebook SDK stand-in. Facebook's servers can't be reached here, so nothing
 * is set up beyond keeping the application context and the debug switches the app turns on and
 * off around app-event tracking.
 */
public final class FacebookSdk {

    private static Context sApplicationContext;
    private static boolean sDebugEnabled;
    private static final Set<LoggingBehavior> sLoggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    /**
     * Keeps the application context; later calls replace it.
     */
    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    public static synchronized boolean isDebugEnabled() {
        return sDebugEnabled;
    }

    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return sLoggingBehaviors.contains(behavior);
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        sLoggingBehaviors.add(behavior);
    }

    public static synchronized void removeLoggingBehavior(LoggingBehavior behavior) {
        sLoggingBehaviors.remove(behavior);
    }
}
