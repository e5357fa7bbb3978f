package com.callaren.socialapi.manager;

import com.callaren.socialapi.interfaces.ISocialListener;

/**
 * A login listener for callers that only care whether the login worked: the provider manager's
 * onSuccess and onFail are turned into onLoginSuccess and onLoginFailure, dropping their details.
 */
public abstract class SocialLoginCallback implements ISocialListener {

    public abstract void onLoginSuccess();

    public abstract void onLoginFailure();

    @Override
    public void onSuccess(String name) {
        onLoginSuccess();
    }

    @Override
    public void onFail(String name, String message) {
        onLoginFailure();
    }
}
