/*
 * Passes a new password, its confirmation and a token to a listener.
 */
package it.ixdevex.fantaseriea.ui.authentication.interfaces;

public interface PasswordRecoveryFragmentThreeInteractionListener {
    void OnPasswordUpdateButtonClick(String newPassword, String confirmNewPassword, String token);
}
