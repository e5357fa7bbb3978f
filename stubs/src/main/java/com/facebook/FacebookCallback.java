// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

/**
 * Receives the outcome of a login or share started through the SDK stand-in.
 *
 * @param <RESULT> the result type: a login result or a share result
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
