// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

/**
 * Kinds of SDK logging that can be switched on with {@link FacebookSdk#addLoggingBehavior}.
 */
public enum LoggingBehavior {
    APP_EVENTS
}
