// Stand-in for Google Play services (play-services-auth), written for this project.
package com.google.android.gms.auth.api.signin;

/**
 * How a sign-in ended: the signed-in account, or none when it failed or was canceled.
 */
public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
