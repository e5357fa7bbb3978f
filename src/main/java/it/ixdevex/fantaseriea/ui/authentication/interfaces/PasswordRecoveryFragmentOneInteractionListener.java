/*
 * Hands a submitted recovery email address from its screen to a listener.
 */
package it.ixdevex.fantaseriea.ui.authentication.interfaces;

public interface PasswordRecoveryFragmentOneInteractionListener {
    public void OnPasswordRecoveryEmailSubmitButtonClicked(String emailAddress);
}
