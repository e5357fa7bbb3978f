/*
 * Wraps Firebase Authentication for the social layer: email/password accounts, Facebook, Google,
 * anonymous and phone sign-in, linking and unlinking providers, and profile updates on the current
 * user. Most methods start a Firebase Task and report through an ISocialCallback when it
 * completes. A few block the calling thread for a bounded time and return a boolean instead. Phone
 * verification goes from requestPhoneAuth through the static mCallbacks into whichever
 * IPhoneAuthCallback was set. Methods that act on getFirebaseUser need a signed-in user, because
 * it returns null otherwise.
 */
package com.callaren.socialapi.manager;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.callaren.socialapi.interfaces.IPhoneAuthCallback;
import com.callaren.socialapi.interfaces.ISocialCallback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import timber.log.Timber;

/**
 * Inherits the listener and tracking hooks from SocialManager. The static logout below has no
 * parameters, so it does not override SocialManager.logout(Context) and only signs out of
 * Firebase.
 */
public class FirebaseAuthManager extends SocialManager {
    /**
     * Provider keys for pickProviderAuthCredential. unlinkAccount matches them as substrings of
     * the lowercased Firebase provider id, so "google" matches "google.com"; EMAIL_PASSWORD is
     * matched as "password".
     */
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    public static final String TWITTER = "twitter";
    public static final String PHONE = "phone";
    public static final String EMAIL_PASSWORD = "email";

    /**
     * This field is static and the constructor replaces it each time. Phone events therefore reach
     * the phoneAuthCallback of the most recently constructed instance, whichever instance started
     * verification.
     */
    private static PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * requestNewPhoneAuthToken uses this resend token. It is shared by all instances and is only
     * set through setForceResendingToken.
     */
    private static PhoneAuthProvider.ForceResendingToken token;
    /**
     * Kept statically so removeAuthStateListener unregisters the same object that
     * addAuthStateListener registered.
     */
    private static FirebaseAuth.AuthStateListener authStateListener;
    /**
     * FirebaseAuth.getInstance() returns the default-app singleton, so methods using mAuth and
     * methods calling getInstance() act on the same auth state.
     */
    private FirebaseAuth mAuth = FirebaseAuth.getInstance();

    /**
     * Receives the phone events forwarded by mCallbacks; while it is null, those events are only
     * logged.
     */
    private IPhoneAuthCallback phoneAuthCallback;

    public FirebaseAuthManager() {
        // Each callback reads phoneAuthCallback when the event fires, not at construction.
        // setPhoneAuthCallback can therefore be called after constructing, as long as it happens
        // before the events arrive.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Fires when Firebase verifies the number without a typed code, for example through
            // instant verification or SMS auto-retrieval; the credential can go straight to
            // signInWithPhoneAuth.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Timber.d("onVerificationCompleted:%s", credential);

                if (phoneAuthCallback != null)
                    phoneAuthCallback.onVerificationComplete(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.w("onVerificationFailed", e);

                if (phoneAuthCallback != null)
                    phoneAuthCallback.onVerificationFailed(e);
            }

            // The token is forwarded but not stored here. It has to be passed to
            // setForceResendingToken before requestNewPhoneAuthToken can use it.
            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                Log.d("LoginActivity", "onCodeSent:" + verificationId);

                if (phoneAuthCallback != null)
                    phoneAuthCallback.onCodeSent(verificationId, token);
            }

            @Override
            public void onCodeAutoRetrievalTimeOut(String verificationId) {
                Log.d("LoginActivity", "onCodeAutoRetrievalTimeOut:" + verificationId);

                if (phoneAuthCallback != null)
                    phoneAuthCallback.onCodeAutoRetrievalTimeOut(verificationId);
            }
        };
    }

    /**
     * Returns the raw Task so callers can attach their own listeners; nothing is reported or
     * logged here.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return mAuth.createUserWithEmailAndPassword(email, password);
    }

    public void createUserWithEmailAndPassword(String email, String password, final ISocialCallback callback) {
        mAuth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    // On failure, onError receives the whole Task so the caller can read its
                    // exception. On success, onSuccess gets null rather than the new user.
                    if (!task.isSuccessful() && callback != null) {
                        callback.onError(task);
                        return;
                    }

                    if (callback != null)
                        callback.onSuccess(null);
                }
            });
    }

    /**
     * Unlike the callback overload, this never sends a verification email.
     */
    public Task<AuthResult> signInWithEmailAndPasswordTask(String email, String password) {
        Timber.d("LoginFlow - signInWithEmailAndPasswordTask");
        return mAuth.signInWithEmailAndPassword(email, password);
    }
    /**
     * Blocks for up to 1500 ms, and Tasks.await rejects calls from the main thread. A failed
     * sign-in comes back as ExecutionException and a slow one as TimeoutException; both return
     * false. A timeout does not cancel the sign-in, which may still complete later.
     */
    public boolean signInWithEmailAndPassword(String email, String password) {
        Task<AuthResult> task = mAuth.signInWithEmailAndPassword(email, password);

        try {
            Tasks.await(task, 1500, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            return false;
        }

        return true;
    }

    public void signInWithEmailAndPassword(String email, String password, final ISocialCallback callback) {
        final FirebaseAuthManager manager = this;

        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
            Log.d("FirebaseManager", "signInWithEmail:onComplete:" + task.isSuccessful());

            if (!task.isSuccessful() && callback != null) {
                callback.onError(task);
                return;
            }

            // The verification email is sent only when a callback is given. It goes out before
            // onSuccess, on every sign-in whose user is still unverified.
            if (callback != null) {
                if (!getFirebaseUser().isEmailVerified())
                    manager.sendEmailVerification();
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Needs a signed-in user; the outcome of the send is not reported to any caller.
     */
    public void sendEmailVerification() {
        getFirebaseUser().sendEmailVerification().addOnCompleteListener(task -> task.isSuccessful());
    }

    /**
     * Only a successful send is logged; a failure produces no output.
     */
    public void sendPasswordReset(String emailAddress) {
        FirebaseAuth.getInstance().sendPasswordResetEmail(emailAddress)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("FirebaseManager", "Password reset sent.");
                    }
                });
    }

    /**
     * The listener is bound to the activity, so Firebase removes it in onStop and the callback
     * never fires if the activity stops first. Success passes the current user; failure passes
     * only a fixed message string, not the exception.
     */
    public void signInWithFacebook(Activity activity, String token, ISocialCallback callback) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token);

        FirebaseAuth.getInstance().signInWithCredential(credential)
            .addOnCompleteListener(activity, task -> {
                if (task.isSuccessful()) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                    if (callback != null)
                        callback.onSuccess(user);
                } else {
                    if (callback != null)
                        callback.onError("signInWithCredential:failure");
                }
            });
    }

    /**
     * Builds the credential from the Google ID token alone, with no access token. Otherwise it
     * behaves like signInWithFacebook, including the activity-bound listener.
     */
    public void signInWithGoogle(Activity activity, String idToken, ISocialCallback callback) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                        if (callback != null)
                            callback.onSuccess(user);
                    } else {
                        if (callback != null)
                            callback.onError("signInWithCredential:failure");
                    }
                });
    }

    /**
     * Waits up to 2000 ms and returns true only if the deferred resolved with a non-null user
     * within that time. Rejection, timeout and interrupt all return false. Call it off the main
     * thread: completion listeners added without an executor run on the main thread, which this
     * wait would block.
     */
    public boolean signInAnonymouslySync() {
        final boolean[] signedIn = {false};
        DeferredObject deferred = new DeferredObject();

        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        deferred.resolve(FirebaseAuth.getInstance().getCurrentUser());
                    } else {
                        deferred.reject(task.getException());
                    }
                });

        Promise promise = deferred.promise();

        // always runs on both resolve and reject, but resolved is null on rejection, so only a
        // successful sign-in sets the flag. The one-element array lets the lambda write a result
        // the method can read.
        promise.always((state, resolved, rejected) -> {
            if (resolved != null)
                signedIn[0] = true;
        });

        try {
            // Returns after at most 2000 ms even if the promise is still pending; the flag is read
            // as it stands at that moment.
            promise.waitSafely(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return signedIn[0];
    }

    /**
     * Passes the current user on success and a fixed message on failure. Unlike the Facebook and
     * Google variants, the listener is not tied to an activity.
     */
    public void signInAnonymously(final ISocialCallback callback) {
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                        if (callback != null)
                            callback.onSuccess(user);
                    } else {
                        if (callback != null)
                            callback.onError("signInAnonymously:failure");
                    }
                });
    }

    public void setForceResendingToken(PhoneAuthProvider.ForceResendingToken token) {
        FirebaseAuthManager.token = token;
    }

    public void setPhoneAuthCallback(IPhoneAuthCallback phoneAuthCallback) {
        this.phoneAuthCallback = phoneAuthCallback;
    }

    /**
     * Starts verification with the shared mCallbacks, so codes, auto-verification and failures
     * arrive through phoneAuthCallback. timeOutInSeconds bounds the wait for SMS auto-retrieval;
     * with 60, onCodeAutoRetrievalTimeOut fires after 60 seconds.
     */
    public void requestPhoneAuth(Activity activity, String phoneNumber, int timeOutInSeconds) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                timeOutInSeconds,
                TimeUnit.SECONDS,
                activity,
                mCallbacks);
    }

    /**
     * Same as requestPhoneAuth, but it also passes the token last stored by setForceResendingToken
     * so that Firebase resends the SMS.
     */
    public void requestNewPhoneAuthToken(Activity activity, String phoneNumber, int timeOutInSeconds) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                timeOutInSeconds,
                TimeUnit.SECONDS,
                activity,
                mCallbacks,
                token);
    }

    /**
     * Combines the verificationId from onCodeSent with the code the user typed into a credential,
     * then signs in with it.
     */
    public void verifyPhoneAuth(Activity activity,String verificationId, String code, ISocialCallback callback) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuth(activity, credential, callback);
    }

    /**
     * onError receives the exception here, not the Task that the email methods pass. Success
     * reports null, and the listener is activity-bound.
     */
    public void signInWithPhoneAuth(Activity activity, PhoneAuthCredential credential, final ISocialCallback callback) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, task -> {
                    if (!task.isSuccessful() && callback != null) {
                        callback.onError(task.getException());
                        return;
                    }

                    if (callback != null)
                        callback.onSuccess(null);
                });
    }

    /**
     * Attaches another provider's credential, such as one built by pickProviderAuthCredential, to
     * the signed-in user. Success passes the linked user taken from the result.
     */
    public void linkAccount(AuthCredential credential, ISocialCallback callback) {
        getFirebaseUser().linkWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = task.getResult().getUser();

                        if (callback != null)
                            callback.onSuccess(user);
                    } else {
                        if (callback != null)
                            callback.onError(task.getException());
                    }
                });
    }

    /**
     * Returns without calling the callback when no provider id matches. A failure is reported with
     * a fixed message string rather than the exception.
     */
    public void unlinkAccount(String provider, ISocialCallback callback) {
        String providerId = "";

        String key = EMAIL_PASSWORD.equals(provider) ? EmailAuthProvider.PROVIDER_ID : provider;

        // When several ids contain the key, the last one listed wins. For example, key "google"
        // with ids "firebase" and "google.com" selects "google.com".
        for (UserInfo profile : getFirebaseUser().getProviderData()) {
            if(profile.getProviderId().toLowerCase().contains(key)) {
                providerId = profile.getProviderId();
            }
        }

        if (TextUtils.isEmpty(providerId))
            return;

        getFirebaseUser().unlink(providerId)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if(task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            if(callback != null)
                                callback.onSuccess(user);
                        } else if(callback != null) {
                            callback.onError("signInAnonymously:failure");
                        }

                    }
                });
    }

    /**
     * The static field guard registers at most one listener. The listener's body is empty, so it
     * only stays registered until removeAuthStateListener.
     */
    public static void addAuthStateListener() {
        if (authStateListener == null) {
            authStateListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                }
            };
            FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
        }
    }

    /**
     * Clearing the field lets a later addAuthStateListener register again.
     */
    public static void removeAuthStateListener() {
        if (authStateListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
            authStateListener = null;
        }
    }

    /**
     * Only non-empty values are set, so null or "" leaves that field unchanged instead of clearing
     * it. With both values empty, the request changes nothing.
     */
    public void updateUser(String name, String photoUrl) {
        UserProfileChangeRequest.Builder builder = new UserProfileChangeRequest.Builder();

        if (!TextUtils.isEmpty(name))
            builder.setDisplayName(name);

        if (!TextUtils.isEmpty(photoUrl))
            builder.setPhotoUri(Uri.parse(photoUrl));

        UserProfileChangeRequest profileUpdates = builder.build();

        getFirebaseUser().updateProfile(profileUpdates)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("FirebaseAuthManager", "User profile updated.");
                    }
                });
    }

    /**
     * Needs a signed-in user, and Firebase can refuse this for a user who has not signed in
     * recently. Only success is logged.
     */
    public void updateEmail(String emailAddress) {
        getFirebaseUser().updateEmail(emailAddress)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("FirebaseAuthManager", "User email address updated.");
                    }
                });
    }

    /**
     * Needs a signed-in user, and the same recent-sign-in requirement applies as for updateEmail.
     * Only success is logged.
     */
    public void updatePassword(String password) {
        getFirebaseUser().updatePassword(password)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("FirebaseAuthManager", "User password address updated.");
                    }
                });
    }

    // Helpers
    public static FirebaseUser getFirebaseUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * Assumes a signed-in user; check isLogged first, because getCurrentUser returns null
     * otherwise.
     */
    public static String getUid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static boolean isLogged() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    public static void logout() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Builds a credential for linkAccount. token is the provider's access or ID token; mail and
     * password are used only for EMAIL_PASSWORD and the Twitter fallback. PHONE and any unknown
     * key return null.
     */
    public AuthCredential pickProviderAuthCredential(String provider, String token, String mail, String password) {
        switch(provider) {
            case FACEBOOK:
                return FacebookAuthProvider.getCredential(token);
            case GOOGLE:
                return GoogleAuthProvider.getCredential(token, null);
            case TWITTER:
                // The Twitter credential needs the secret from the active Twitter session
                // alongside the token passed in.
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                if(session != null) {
                    TwitterAuthToken authToken = session.getAuthToken();
                    String secret = authToken.secret;
                    return TwitterAuthProvider.getCredential(token, secret);
                }
                // Without an active Twitter session, fall back to e-mail credentials
            case EMAIL_PASSWORD:
                return EmailAuthProvider.getCredential(mail, password);
            default:
                return null;
        }
    }
}
