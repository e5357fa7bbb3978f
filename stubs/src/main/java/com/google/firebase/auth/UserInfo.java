// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

/**
 * One provider linked to a {@link FirebaseUser}.
 */
public interface UserInfo {

    /**
     * @return the provider's id, e.g. "password", "facebook.com", "google.com", "twitter.com", "phone"
     */
    String getProviderId();
}
