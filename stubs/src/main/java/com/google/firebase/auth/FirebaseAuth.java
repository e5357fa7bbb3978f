// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs local accounts in and out. Firebase's servers can't be had here, so accounts live in memory
 * and every call answers at once, with no UI and no network, through a completed Task (its
 * listeners then run on the main thread, as with Firebase). A provider credential signs in the
 * account that holds it, making one the first time; an e-mail sign-in needs an account made with
 * {@link #createUserWithEmailAndPassword} and its password.
 */
public class FirebaseAuth {

    /**
     * Hears of sign-ins and sign-outs, and of the current state when it is added.
     */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth sInstance;

    private final List<FirebaseUser> users = new ArrayList<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        FirebaseUser user;
        synchronized (this) {
            if (findUser(credential) != null) {
                return Tasks.forException(new FirebaseException("The e-mail address is already in use"));
            }
            user = new FirebaseUser();
            user.addProvider(credential);
            users.add(user);
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findUser(EmailAuthProvider.getCredential(email, password));
        if (user == null || password == null || !password.equals(user.provider(EmailAuthProvider.PROVIDER_ID).secret)) {
            return Tasks.forException(new FirebaseException("Wrong e-mail address or password"));
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    /**
     * Reports the mail as sent for a known address; no mail is sent.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (findUser(EmailAuthProvider.getCredential(email, null)) == null) {
            return Tasks.forException(new FirebaseException("No account for this e-mail address"));
        }
        return Tasks.forResult(null);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.providerId)) {
            return signInWithEmailAndPassword(credential.subject, credential.secret);
        }
        FirebaseUser user;
        synchronized (this) {
            user = findUser(credential);
            if (user == null) {
                user = new FirebaseUser();
                user.addProvider(credential);
                users.add(user);
            }
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    /**
     * Keeps the current anonymous user, or makes a new one.
     */
    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user;
        synchronized (this) {
            user = currentUser != null && currentUser.isAnonymous() ? currentUser : new FirebaseUser();
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        listener.onAuthStateChanged(this);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return the local user holding the credential's account at its provider, or null
     */
    synchronized FirebaseUser findUser(AuthCredential credential) {
        for (FirebaseUser user : users) {
            FirebaseUser.Provider provider = user.provider(credential.providerId);
            if (provider != null && provider.subject != null && provider.subject.equals(credential.subject)) {
                return user;
            }
        }
        return null;
    }

    private void setCurrentUser(FirebaseUser user) {
        List<AuthStateListener> toNotify;
        synchronized (this) {
            if (currentUser == user) {
                return;
            }
            currentUser = user;
            toNotify = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : toNotify) {
            listener.onAuthStateChanged(this);
        }
    }
}
