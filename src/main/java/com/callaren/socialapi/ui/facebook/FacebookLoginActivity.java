/*
 * Hosts the Facebook SDK login: on creation it registers a result callback and immediately starts
 * a read-permission login with the configured permissions. Results come back through
 * onActivityResult, which must pass them to the callback manager for the callback to fire. On
 * success it fetches the user's profile with a Graph me request, upserts a SocialConnection keyed
 * by provider "facebook" and the user id, reports the id to FacebookManager and closes; cancel and
 * error report a failure and close.
 */
package com.callaren.socialapi.ui.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.callaren.androidarsenal.core.DateTimeUtils;
import com.callaren.socialapi.configurations.SocialBaseConfiguration;
import com.callaren.socialapi.manager.FacebookManager;
import com.callaren.socialapi.persistence.SocialConnection;

import org.joda.time.DateTimeZone;
import org.json.JSONException;

@SuppressWarnings("unused")
public class FacebookLoginActivity extends AppCompatActivity {

    public static String TAG = FacebookLoginActivity.class.toString();

    /**
     * Created in onCreate; the same instance must receive the activity results.
     */
    CallbackManager callbackManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();

        // Registered before logInWithReadPermissions so the result has somewhere to go.
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {

                    // Without a token and user id no profile request is made, and this branch
                    // neither reports nor finishes.
                    if (loginResult != null && loginResult.getAccessToken() != null && loginResult.getAccessToken().getUserId() != null) {

                        final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                            (object, response) -> {

                                // Looks up an existing row for this provider and user id so
                                // repeated logins update it instead of adding a second row.
                                SocialConnection connection = new Select()
                                    .from(SocialConnection.class)
                                    .where("provider = ? AND connectionId = ?", "facebook", loginResult.getAccessToken().getUserId())
                                    .executeSingle();

                                if (connection == null) {
                                    connection = new SocialConnection();
                                }

                                // Token fields are overwritten on every login, including on a
                                // reused row.
                                connection.connectionid = loginResult.getAccessToken().getUserId();
                                connection.accesstoken = loginResult.getAccessToken().getToken();
                                connection.accessexpires = loginResult.getAccessToken().getExpires().toString();
                                connection.provider = "facebook";
                                // The picture address is built from the user id, not read from the
                                // response.
                                connection.pictureUrl = "https://graph.facebook.com/" + loginResult.getAccessToken().getUserId() + "/picture?type=large";

                                // Each profile field is read separately so a missing key leaves
                                // only that field unchanged (null on a new row) instead of
                                // aborting the save.
                                try {
                                    connection.email = object.getString("email");
                                } catch (final JSONException ignored) {
                                }

                                try {
                                    connection.firstName = object.getString("first_name");
                                } catch (final JSONException ignored) {
                                }

                                try {
                                    connection.lastName = object.getString("last_name");
                                } catch (final JSONException ignored) {
                                }

                                try {
                                    // Parses a month/day/year birthday in UTC and stores it in the
                                    // form DateTimeUtils writes; a missing key is skipped like the
                                    // other fields.
                                    connection.birthday = DateTimeUtils.getStringFromDateTime(DateTimeUtils.getDateTimeFromString(object.getString("birthday"), "MM/dd/yyyy", DateTimeZone.UTC));
                                } catch (final JSONException ignored) {
                                }

                                try {
                                    connection.gender = object.getString("gender");
                                } catch (final JSONException ignored) {
                                }

                                // The raw copy comes from the SDK's current profile, not the Graph
                                // response, and is left as it was when no profile is available.
                                final Profile profile = Profile.getCurrentProfile();
                                if (profile != null) {
                                    final Gson gson = new Gson();

                                    connection.userRaw = gson.toJson(profile);
                                }

                                // Saved before success is reported, so the row exists by the time
                                // its id is passed on.
                                connection.save();

                                FacebookManager.getInstance(getApplicationContext()).success(connection.connectionid);

                                finish();
                            });

                        // Limits the response to these fields; the callback above runs only after
                        // executeAsync completes.
                        final Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,first_name,last_name,email");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "onCancel");
                    // Cancel and error both report before finishing, with distinct code strings
                    // for the two cases.
                    FacebookManager.getInstance(getApplicationContext()).fail("-1 Canceled", "Canceled by user");
                    finish();
                }

                @Override
                public void onError(final FacebookException exception) {
                    Log.e(TAG, "onError");
                    FacebookManager.getInstance(getApplicationContext()).fail("0 Error", exception.getMessage());
                    finish();
                }
            });

        // Starts the SDK login with this activity as host; its result returns through
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, SocialBaseConfiguration.getInstance().getFacebookBaseConfiguration().getPermissions());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Without this forwarding the registered callback never runs.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
