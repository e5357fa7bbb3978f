// Stand-in for Twitter Kit for Android (identity), written for this project.
package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.LocalAccount;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Asks for the signed-in user's e-mail address. With no Twitter server here, the local user's
 * address is given at once, on the calling thread, for the local user's session.
 */
public class TwitterAuthClient {

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        if (session != null && session.getUserId() == LocalAccount.USER_ID) {
            callback.success(new Result<>(LocalAccount.EMAIL, null));
        } else {
            callback.failure(new TwitterException("No e-mail address for this session"));
        }
    }
}
