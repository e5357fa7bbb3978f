// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

/**
 * Verifies phone numbers. No SMS can be sent or received here, so a number is verified at once
 * (as when a device verifies it instantly): the callbacks get
 * {@link OnVerificationStateChangedCallbacks#onVerificationCompleted(PhoneAuthCredential)} on the
 * calling thread. A code typed by the user is accepted as it is.
 */
public class PhoneAuthProvider {

    static final String PROVIDER_ID = "phone";

    private static PhoneAuthProvider sInstance;

    private PhoneAuthProvider() {
    }

    public static synchronized PhoneAuthProvider getInstance() {
        if (sInstance == null) {
            sInstance = new PhoneAuthProvider();
        }
        return sInstance;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        callbacks.onVerificationCompleted(new PhoneAuthCredential(phoneNumber));
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks);
    }

    /**
     * Makes the credential for a verification id; the code is not checked.
     */
    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId);
    }

    /**
     * Receives the steps of a phone verification.
     */
    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    /**
     * Lets a code be sent again for the same verification.
     */
    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
