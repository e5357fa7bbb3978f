// Stand-in for Twitter Kit for Android (core), written for this project.
package com.twitter.sdk.android.core;

/**
 * Keeps the active session, in memory.
 *
 * @param <T> the session type
 */
public class SessionManager<T> {

    private T activeSession;

    public synchronized T getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(T session) {
        activeSession = session;
    }

    public synchronized void clearActiveSession() {
        activeSession = null;
    }
}
