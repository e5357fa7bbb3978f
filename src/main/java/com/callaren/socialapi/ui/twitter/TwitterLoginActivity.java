/*
 * Signs a user in with Twitter, saves the result as a SocialConnection and reports to
 * TwitterManager. onCreate builds a login button and clicks it at once, so the auth flow starts
 * without user input. onActivityResult then feeds the returned intent back to that button, which
 * calls its callback. A successful login is stored in two passes. The first saves the token,
 * secret and user id; the second runs after verifyCredentials returns the profile and the email
 * request ends, when store fills the profile fields and reports success.
 */
package com.callaren.socialapi.ui.twitter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.callaren.socialapi.R;
import com.callaren.socialapi.manager.TwitterManager;
import com.callaren.socialapi.persistence.SocialConnection;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

public class TwitterLoginActivity extends AppCompatActivity {

    public static String TAG = TwitterLoginActivity.class.toString();

    TwitterLoginButton loginButton;
    SocialConnection mSocialConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_container);

        // The button is never added to the layout; it only drives the login flow and receives its
        // result.
        loginButton = new TwitterLoginButton(this);
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                final TwitterAuthToken authToken = session.getAuthToken();
                final String token = authToken.token;
                final Long connectionId = session.getUserId();

                // The key is the user id as decimal text, the same form written to connectionid
                // below, so later lookups match.
                mSocialConnection = new Select()
                        .from(SocialConnection.class)
                        .where("provider = ? AND connectionId = ?", "twitter", Long.toString(connectionId))
                        .executeSingle();

                if(mSocialConnection == null) {
                    mSocialConnection = new SocialConnection();
                    mSocialConnection.provider = "twitter";
                }

                mSocialConnection.accesstoken = token;
                mSocialConnection.secret = authToken.secret;
                mSocialConnection.connectionid = Long.toString(connectionId);
                // Saved now because store reloads the row by provider and id instead of using this
                // object.
                mSocialConnection.save();

                // Arguments are includeEntities true, skipStatus true and includeEmail false; the
                // email comes from the separate request below.
                TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, true, false).enqueue(new Callback<User>() {
                    @Override
                    public void success(final Result<User> userResult) {
                        TwitterAuthClient client = new TwitterAuthClient();
                        client.requestEmail(session, new Callback<String>() {

                            @Override
                            public void success(Result<String> emailResult) {
                                store(Long.toString(connectionId), userResult, emailResult);
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                // A failed email request still stores the profile, just without an
                                // email.
                                store(Long.toString(connectionId), userResult, null);
                            }
                        });
                    }
                    @Override
                    public void failure(TwitterException exception) {
                        Log.e(TAG, "failure user");
                    }
                });
            }

            @Override
            public void failure(TwitterException e) {
                TwitterManager.getInstance(TwitterLoginActivity.this).fail("-11 Failed", e.getMessage());

                finish();
            }
        });
        loginButton.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginButton.onActivityResult(requestCode, resultCode, data);
        // With no intent data the login counts as failed with code -10 and the activity closes.
        if(data == null) {
            TwitterManager.getInstance(this).fail("-10", "No twitter data for user");
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reloads the row saved during login and copies the profile into it; the email is set only
     * when that request succeeded, so an earlier one is not cleared.
     */
    private void store(final String connectionId, Result<User> userResult, Result<String> emailResult) {
        final User user = userResult.data;

        mSocialConnection = new Select()
                .from(SocialConnection.class)
                .where("provider = ? AND connectionId = ?", "twitter", connectionId)
                .executeSingle();

        Gson gson = new Gson();

        mSocialConnection.userRaw = gson.toJson(user);
        mSocialConnection.description = userResult.data.description;
        mSocialConnection.location = userResult.data.location;
        mSocialConnection.username = userResult.data.screenName;
        mSocialConnection.pictureUrl = userResult.data.profileImageUrl;
        if(emailResult != null) {
            mSocialConnection.email = emailResult.data;
        }
        // The display name is split on single spaces. For example, "A B C" gives firstName "A" and
        // lastName "B C " with a trailing space, while a one-word name leaves lastName empty.
        mSocialConnection.firstName = userResult.data.name;
        mSocialConnection.lastName = "";
        String[] parts = userResult.data.name.split(" ");
        if(parts.length > 0) {
            mSocialConnection.firstName = parts[0];
            for(int i = 1; i < parts.length; i++) {
                mSocialConnection.lastName += parts[i] + " ";
            }
        }

        mSocialConnection.save();

        // Success is reported only after the second save, using the id as stored text.
        TwitterManager.getInstance(this).success(mSocialConnection.connectionid);

        finish();
    }
}
