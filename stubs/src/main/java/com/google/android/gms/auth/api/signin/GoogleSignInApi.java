// Stand-in for Google Play services (play-services-auth), written for this project.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Google sign-in through a GoogleApiClient. Google's servers can't be had here: the sign-in screen
 * is {@link GoogleSignInActivity}, which signs a local account in at once, and nothing is kept on
 * Google's side, so signing out has nothing to clear.
 */
public class GoogleSignInApi {

    /**
     * @return the intent to start for a result; the result's data goes to
     * {@link #getSignInResultFromIntent(Intent)}
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleSignInActivity.class);
    }

    /**
     * Reads the account out of the sign-in screen's result; a result without one is a failure.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(GoogleSignInAccount.fromIntent(data));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }
}
