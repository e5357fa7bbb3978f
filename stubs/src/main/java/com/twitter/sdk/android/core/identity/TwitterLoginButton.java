// Stand-in for Twitter Kit for Android (identity), written for this project.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.LocalAccount;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * A plain button that logs in with Twitter when clicked. Twitter's login screen and servers can't
 * be had here, so a click signs the local account in at once, with no UI and no network: it makes
 * the local session active and hands it to the callback, on the calling thread.
 */
public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        TwitterSession session = LocalAccount.newSession();
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        if (callback != null) {
            callback.success(new Result<>(session, null));
        }
        return true;
    }

    /**
     * The login starts no activity, so no result belongs to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
