/*
 * Runs the LinkedIn sign-in for one request and hands the outcome to LinkedinManager. onCreate
 * starts a LISessionManager session with basic-profile, share and email scopes. On success, the
 * session's access token is used through LinkedinManager to fetch the profile named by the field
 * selector. That profile fills a SocialConnection row, which is saved before success is reported
 * with its connection id. Every path, including a profile failure or an auth error, reports to
 * LinkedinManager and then closes the activity.
 */
package com.callaren.socialapi.ui.linkedin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.callaren.socialapi.manager.LinkedinManager;
import com.callaren.socialapi.persistence.SocialConnection;
import com.linkedin.platform.AccessToken;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.bean.LinkedinUser;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

public class LinkedinLoginActivity extends AppCompatActivity {

    /**
     * Profile selector passed to getUser; it lists the fields that onDone reads, including the
     * original-size picture URLs, email, location and summary.
     */
    private static final String fields = "~:(id,first-name,last-name,public-profile-url,picture-urls::(original),email-address,maiden-name,positions,location,summary)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LISessionManager.getInstance(getApplicationContext()).init(this, Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE, Scope.R_EMAILADDRESS), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                final AccessToken accessToken = LISessionManager.getInstance(getApplicationContext()).getSession().getAccessToken();

                // LinkedinManager.getUser resolves this with the user or rejects it with the
                // error. The callbacks are attached after the call, which jdeferred still runs if
                // the promise has already settled.
                DeferredObject<LinkedinUser, LIApiError, Integer> deferred = new DeferredObject<>();
                LinkedinManager.getInstance().getUser(deferred, accessToken.getValue(), fields);
                deferred.promise()
                        .then(new DoneCallback<LinkedinUser>() {
                            @Override
                            public void onDone(LinkedinUser user) {
                                // Looks up an existing row by provider and LinkedIn id, so a
                                // repeat login updates that row instead of inserting a second one.
                                SocialConnection connection = new Select()
                                        .from(SocialConnection.class)
                                        .where("provider = ? AND connectionId = ?", "linkedin", user.getId())
                                        .executeSingle();

                                if (connection == null) {
                                    connection = new SocialConnection();
                                }

                                Gson gson = new Gson();

                                connection.connectionid = user.getId();
                                connection.provider = "linkedin";
                                connection.accesstoken = accessToken.getValue();
                                connection.userRaw = gson.toJson(user);
                                connection.description = user.getSummary();
                                // Location and email are written only when present, so a value
                                // stored by an earlier login is kept rather than replaced with
                                // null.
                                if(user.getLocation() != null) {
                                    connection.location = user.getLocation().getName();
                                }

                                // Takes the first original-size picture URL; the checks skip a
                                // missing or empty list, on which get(0) would throw.
                                if (user.getPictureUrls() != null  && user.getPictureUrls().getValues() != null && user.getPictureUrls().getValues().isEmpty() == false) {
                                    connection.pictureUrl = user.getPictureUrls().getValues().get(0);
                                }
                                if(user.getEmailAddress() != null) {
                                    connection.email = user.getEmailAddress();
                                }
                                connection.firstName = user.getFirstName();
                                connection.lastName = user.getLastName();

                                // Saved before success is reported, so the row already exists when
                                // its connection id is passed on.
                                connection.save();

                                LinkedinManager.getInstance().success(connection.connectionid);
                                finish();
                            }
                        }).fail(new FailCallback() {
                    @Override
                    public void onFail(Object error) {
                        // LinkedinClient rejects with the error Response, or with null when no answer came.
                        LinkedinManager.getInstance().fail("0 Error", error == null ? "No answer from LinkedIn" : error.toString());
                        finish();
                    }
                });
            }

            @Override
            public void onAuthError(LIAuthError error) {
                // Auth errors pass LinkedIn's own code and message through unchanged.
                LinkedinManager.getInstance().fail(error.getErrorCode(), error.getErrorMsg());
                finish();
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LISessionManager needs the result of the LinkedIn login screen forwarded here before it
        // can call either listener method.
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
    }

}
