package it.ixdevex.fantaseriea.utils;

import android.util.Patterns;

import it.ixdevex.fantaseriea.datamodel.UserBean;

/**
 * Helpers for the account screens: telling an e-mail from a username in the sign-in field,
 * checking an e-mail address, and pre-filling a sign-up from a Twitter account.
 */
public class UserUtils {

    /**
     * What the user typed in a login field that accepts either an e-mail or a username.
     */
    public enum LoginFieldType {
        EMAIL,
        USERNAME
    }

    private UserUtils() {
    }

    /**
     * EMAIL when the text is a well-formed e-mail address, USERNAME otherwise (null included).
     */
    public static LoginFieldType getLoginFieldType(String loginField) {
        return isEmailValid(loginField) ? LoginFieldType.EMAIL : LoginFieldType.USERNAME;
    }

    /**
     * Checks the address against Android's e-mail pattern; null is not valid.
     */
    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A sign-up bean pre-filled from a Twitter account: its screen name becomes the proposed
     * username. The caller adds the Twitter id and tokens.
     */
    public static UserBean getAppUserFromTwitterUser(com.twitter.sdk.android.core.models.User twitterUser) {
        return new UserBean(null, twitterUser.screenName, null, null, null, null, null, null, null);
    }
}
