// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A local account of {@link FirebaseAuth}: an id, the providers linked to it and its profile, kept
 * in memory. Each call answers at once with a completed Task. No e-mail can be sent from here, so
 * an address is never verified.
 */
public class FirebaseUser {

    private final String uid = UUID.randomUUID().toString();
    private final List<Provider> providers = new ArrayList<>();
    private String displayName;
    private Uri photoUri;

    FirebaseUser() {
    }

    public String getUid() {
        return uid;
    }

    public boolean isEmailVerified() {
        return false;
    }

    /**
     * Reports the mail as sent; none is, so the address stays unverified.
     */
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }

    public synchronized List<? extends UserInfo> getProviderData() {
        return Collections.unmodifiableList(new ArrayList<>(providers));
    }

    /**
     * Links the credential's account to this user; fails when another local user holds it.
     */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        FirebaseUser holder = FirebaseAuth.getInstance().findUser(credential);
        if (holder != null && holder != this) {
            return Tasks.forException(new FirebaseException("This credential is already linked to another account"));
        }
        if (holder == null) {
            addProvider(credential);
        }
        return Tasks.forResult(new AuthResult(this));
    }

    public synchronized Task<AuthResult> unlink(String providerId) {
        for (Provider provider : providers) {
            if (provider.providerId.equals(providerId)) {
                providers.remove(provider);
                return Tasks.forResult(new AuthResult(this));
            }
        }
        return Tasks.forException(new FirebaseException("No such provider: " + providerId));
    }

    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayName != null) {
            displayName = request.displayName;
        }
        if (request.photoUri != null) {
            photoUri = request.photoUri;
        }
        return Tasks.forResult(null);
    }

    /**
     * Changes the address that signs in with a password.
     */
    public synchronized Task<Void> updateEmail(String email) {
        Provider password = provider(EmailAuthProvider.PROVIDER_ID);
        if (password == null) {
            return Tasks.forException(new FirebaseException("This account has no e-mail address"));
        }
        password.subject = email;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> updatePassword(String newPassword) {
        Provider password = provider(EmailAuthProvider.PROVIDER_ID);
        if (password == null) {
            return Tasks.forException(new FirebaseException("This account has no password"));
        }
        password.secret = newPassword;
        return Tasks.forResult(null);
    }

    synchronized void addProvider(AuthCredential credential) {
        providers.add(new Provider(credential.providerId, credential.subject, credential.secret));
    }

    synchronized Provider provider(String providerId) {
        for (Provider provider : providers) {
            if (provider.providerId.equals(providerId)) {
                return provider;
            }
        }
        return null;
    }

    synchronized boolean isAnonymous() {
        return providers.isEmpty();
    }

    /**
     * A linked provider: its id, the value naming the account there and, for "password", the
     * password.
     */
    static final class Provider implements UserInfo {

        final String providerId;
        String subject;
        String secret;

        Provider(String providerId, String subject, String secret) {
            this.providerId = providerId;
            this.subject = subject;
            this.secret = secret;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }
    }
}
