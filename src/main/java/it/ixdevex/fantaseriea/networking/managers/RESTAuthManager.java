/*
 * Builds the request bodies for sign-in, password recovery and logout, then passes them to the
 * shared RESTAuthApiClient, which settles the caller's deferred. Every sign-in variant fills a
 * sixteen-slot UserDTO with only the credentials for that login method and leaves the rest null,
 * so each slot position decides which credential the server receives. Logout is the only call here
 * that sends an authorization header.
 */
package it.ixdevex.fantaseriea.networking.managers;

import it.ixdevex.fantaseriea.networking.clients.RESTAuthApiClient;
import it.ixdevex.fantaseriea.networking.dtos.DeviceDTO;
import it.ixdevex.fantaseriea.networking.dtos.PasswordRecoveryDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserDTO;

import org.jdeferred.impl.DeferredObject;

public class RESTAuthManager {

    private RESTAuthApiClient authClient;

    public RESTAuthManager() {
        authClient = RESTAuthApiClient.getInstance();
    }

    /**
     * Sign-in with a Facebook user id and token, placed in the eighth and ninth UserDTO slots.
     */
    public void userSignInByFacebook(int requestId, final DeferredObject deferredObject, String fbUserId, String fbToken) {
        UserDTO payload = new UserDTO(null, null, null, null, null, null,
                null, fbUserId, fbToken, null, null, null,
                null, null, null, null);
        authClient.userSignIn(requestId, deferredObject, payload);
    }

    /**
     * Twitter id, token and secret go in the tenth to twelfth slots; moving an argument by one
     * slot would send a credential as the wrong field.
     */
    public void userSignInByTwitter(int requestId, final DeferredObject deferredObject, String twitterUserId, String twitterToken, String twitterSecret) {
        UserDTO payload = new UserDTO(null, null, null, null, null, null,
                null, null, null, twitterUserId, twitterToken,twitterSecret,
                null, null, null, null);
        authClient.userSignIn(requestId, deferredObject, payload);
    }

    /**
     * Password goes in the fifth slot and email in the sixth, the reverse of how the parameters
     * are listed.
     */
    public void userSignInByEmail(int requestId, final DeferredObject deferredObject, String email, String password) {
        UserDTO payload = new UserDTO(null, null, null, null, password, email,
                null, null, null, null, null,null,
                null, null, null, null);
        authClient.userSignIn(requestId, deferredObject, payload);
    }

    /**
     * Same as email sign-in, but the username goes in the fourth slot instead of the email in the
     * sixth.
     */
    public void userSignInByUsername(int requestId, final DeferredObject deferredObject, String username, String password) {
        UserDTO payload = new UserDTO(null, null, null, username, password, null,
                null, null, null, null, null,null,
                null, null, null, null);
        authClient.userSignIn(requestId, deferredObject, payload);
    }

    /**
     * Reuses UserDTO with only the email slot set, the same slot email sign-in uses, and sends it
     * to a different client call.
     */
    public void recoverPassword(int requestId, final DeferredObject deferredObject, String email) {
        UserDTO payload = new UserDTO(null, null, null, null, null, email,
                null, null, null, null, null,null,
                null, null, null, null);
        authClient.recoverPassword(requestId, deferredObject, payload);
    }

    /**
     * The constructor takes the recovery code after the new password, so the argument order
     * differs from this method's parameters.
     */
    public void validateNewPassword(int requestId, final DeferredObject deferredObject, String email, String recoveryCode, String newPassword) {
        PasswordRecoveryDTO payload = new PasswordRecoveryDTO(null, null, null,
                email, newPassword, recoveryCode);
        authClient.validateNewPassword(requestId, deferredObject, payload);
    }

    /**
     * Only the device uuid is set, so the server is told which device is logging out; the header
     * is built as "tokenType accessToken".
     */
    public void logout(int requestId, final DeferredObject deferredObject, String deviceUuid, String tokenType, String accessToken) {
        DeviceDTO payload = new DeviceDTO(deviceUuid, null, null, null, null);
        String authorizationToken = tokenType + " " + accessToken;
        authClient.logout(requestId, deferredObject, payload, authorizationToken);
    }


}
