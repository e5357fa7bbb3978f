package it.ixdevex.fantaseriea.ui.authentication.interfaces;

public interface PasswordRecoveryFragmentTwoInteractionListener {
    /**
     * Username, email and password arrive unchecked; the listener validates them.
     */
    public void OnPasswordRecoveryCodeButtonClick(String username, String email, String password);
}
