// Stand-in for Google Play services (play-services-auth), written for this project.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What a Google sign-in asks for: e-mail, profile, an ID token for a server client id, extra
 * scopes.
 */
public class GoogleSignInOptions {

    /**
     * The default request: the user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(false, true, null, Collections.<Scope>emptyList());

    private final boolean email;
    private final boolean profile;
    private final String serverClientId;
    private final List<Scope> scopes;

    private GoogleSignInOptions(boolean email, boolean profile, String serverClientId, List<Scope> scopes) {
        this.email = email;
        this.profile = profile;
        this.serverClientId = serverClientId;
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    /**
     * Builds {@link GoogleSignInOptions}, starting from given options.
     */
    public static final class Builder {

        private boolean email;
        private boolean profile;
        private String serverClientId;
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            profile = options.profile;
            serverClientId = options.serverClientId;
            scopes.addAll(options.scopes);
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, profile, serverClientId, scopes);
        }
    }
}
