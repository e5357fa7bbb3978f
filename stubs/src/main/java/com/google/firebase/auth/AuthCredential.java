// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

/**
 * Proof of an identity at a provider, made by the *AuthProvider classes. With no Firebase server
 * here, a credential is just its provider id and the value that names the account at that provider
 * (the token, the e-mail address or the phone number); {@link FirebaseAuth} keys local accounts by
 * both.
 */
public class AuthCredential {

    final String providerId;
    final String subject;
    final String secret;

    AuthCredential(String providerId, String subject, String secret) {
        this.providerId = providerId;
        this.subject = subject;
        this.secret = secret;
    }
}
