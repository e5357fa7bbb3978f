// Stand-in for the LinkedIn Mobile SDK for Android, written for this project.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

/**
 * Hears how a sign-in ended.
 */
public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
