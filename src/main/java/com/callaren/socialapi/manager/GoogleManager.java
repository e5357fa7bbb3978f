/*
 * Singleton Google provider for the social layer. login stores the listener inherited from
 * SocialManager and launches GoogleLoginActivity with the action "ACTION_LOGIN", without
 * animation. logout signs the Google account out of Play services on a background thread, and init
 * does nothing.
 */
package com.callaren.socialapi.manager;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.callaren.androidarsenal.android.intent.IntentBuilder;
import com.callaren.socialapi.configurations.SocialBaseConfiguration;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.ui.google.GoogleLoginActivity;

import java.util.concurrent.TimeUnit;

import needle.Needle;

public class GoogleManager extends SocialManager {

    private static GoogleManager instance;

    public static GoogleManager getInstance() {
        if (instance == null) {
            instance = new GoogleManager();
        }
        return instance;
    }

    private GoogleManager() {}

    @Override
    public void init() {

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is what allows a non-activity context, such as the application
     * context, to start the activity.
     */
    @Override
    public void login(final Context context, ISocialListener iSocialListener) {

        this.listener = iSocialListener;
        context.startActivity(new IntentBuilder()
                .context(context)
                .action("ACTION_LOGIN")
                .activity(GoogleLoginActivity.class)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION, Intent.FLAG_ACTIVITY_NEW_TASK)
                .build());
    }

    @Override
    public void logout(final Context context) {
        // Signing out needs a GoogleApiClient configured with the sign-in API. It uses the server
        // client id from SocialBaseConfiguration.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read"))
                .requestIdToken(SocialBaseConfiguration.getInstance()
                        .getGoogleBaseConfiguration().getServerClientId())
                .requestProfile()
                .build();


        final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // blockingConnect and await both block, so they run on a Needle background thread. The
        // connect waits up to 5 seconds, sign-out is skipped if it did not connect, and the client
        // is disconnected either way.
        Needle.onBackgroundThread().execute(new Runnable() {
            @Override public void run() {
                mGoogleApiClient.blockingConnect(5, TimeUnit.SECONDS);
                if (mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).await();
                }
                mGoogleApiClient.disconnect();
            }
        });
    }

}
