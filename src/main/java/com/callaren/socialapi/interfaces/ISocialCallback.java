/*
 * Reports a result as either success or error, with an untyped response object.
 */
package com.callaren.socialapi.interfaces;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface ISocialCallback {

    void onSuccess(Object response);

    void onError(Object response);

}
