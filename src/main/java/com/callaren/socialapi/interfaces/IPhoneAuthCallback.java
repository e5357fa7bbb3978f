/*
 * Declares the four outcomes of Firebase phone number verification: automatic success with a
 * credential, failure, code sent with a resend token, and auto-retrieval timeout.
 */
package com.callaren.socialapi.interfaces;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface IPhoneAuthCallback {

    void onVerificationComplete(PhoneAuthCredential phoneAuthCredential);

    void onVerificationFailed(FirebaseException e);

    // The verification ID returned here is also passed to the timeout callback.
    void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken);

    void onCodeAutoRetrievalTimeOut(String verificationId);

}
