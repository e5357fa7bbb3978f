// Stand-in for Google Play services (play-services-auth), written for this project.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

/**
 * The Google sign-in screen started through {@link GoogleSignInApi#getSignInIntent}. Google's
 * account picker and servers can't be had here, so it shows nothing: it signs a fixed local account
 * in at once, with a fresh ID token, and finishes with {@code RESULT_OK} and the account. Must be
 * declared in the app's manifest.
 */
public class GoogleSignInActivity extends Activity {

    public static final String LOCAL_ID = "100000000000000000001";
    public static final String LOCAL_EMAIL = "local.user@example.com";
    public static final String LOCAL_GIVEN_NAME = "Local";
    public static final String LOCAL_FAMILY_NAME = "User";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = new GoogleSignInAccount(LOCAL_ID, UUID.randomUUID().toString(), LOCAL_EMAIL,
                LOCAL_GIVEN_NAME, LOCAL_FAMILY_NAME, null);
        setResult(RESULT_OK, account.toIntent());
        finish();
    }
}
