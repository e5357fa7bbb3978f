/*
 * Reports success or failure of a named action, with a message on failure.
 */
package com.callaren.socialapi.interfaces;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface ISocialListener {

    void onSuccess(String name);

    void onFail(String name, String message);
}
