package com.callaren.socialapi.ui.google;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.callaren.socialapi.configurations.SocialBaseConfiguration;
import com.callaren.socialapi.manager.GoogleManager;
import com.callaren.socialapi.persistence.SocialConnection;

/**
 * Headless login screen started by GoogleManager.login. It runs Google sign-in with the same
 * options GoogleManager.logout signs out with, saves or updates one SocialConnection row for the
 * Google account, reports to GoogleManager and closes itself, as the other login activities do.
 */
public class GoogleLoginActivity extends AppCompatActivity {

    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read"))
                .requestIdToken(SocialBaseConfiguration.getInstance()
                        .getGoogleBaseConfiguration().getServerClientId())
                .requestProfile()
                .build();

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Only the first creation starts the sign-in; a recreated screen waits for its result.
        if (savedInstanceState == null) {
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), GOOGLE_SIGN_IN_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != GOOGLE_SIGN_IN_REQUEST_CODE)
            return;

        GoogleSignInResult result = data == null ? null : Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result == null || !result.isSuccess() || result.getSignInAccount() == null) {
            // Cancel and error are not told apart here: the user sees no Google account either way.
            GoogleManager.getInstance().fail("-1 Failed", "Google sign-in failed or was canceled");
            finish();
            return;
        }

        GoogleSignInAccount account = result.getSignInAccount();

        // An existing row for this Google account is updated instead of duplicated.
        SocialConnection connection = new Select()
                .from(SocialConnection.class)
                .where("provider = ? AND connectionId = ?", "google", account.getId())
                .executeSingle();

        if (connection == null) {
            connection = new SocialConnection();
        }

        connection.connectionid = account.getId();
        connection.provider = "google";
        // The ID token is what FirebaseAuthManager turns into a Google credential.
        connection.accesstoken = account.getIdToken();
        connection.email = account.getEmail();
        connection.firstName = account.getGivenName();
        connection.lastName = account.getFamilyName();
        if (account.getPhotoUrl() != null) {
            connection.pictureUrl = account.getPhotoUrl().toString();
        }

        connection.save();

        GoogleManager.getInstance().success(connection.connectionid);
        finish();
    }
}
