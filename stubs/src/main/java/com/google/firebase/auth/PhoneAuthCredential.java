// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

/**
 * A verified phone number, from {@link PhoneAuthProvider}.
 */
public class PhoneAuthCredential extends AuthCredential {

    PhoneAuthCredential(String phoneNumber) {
        super(PhoneAuthProvider.PROVIDER_ID, phoneNumber, null);
    }

    @Override
    public String toString() {
        return "PhoneAuthCredential{" + subject + "}";
    }
}
