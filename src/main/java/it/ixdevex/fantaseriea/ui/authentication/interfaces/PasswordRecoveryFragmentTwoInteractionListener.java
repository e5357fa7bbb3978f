package it.ixdevex.fantaseriea.ui.authentication.interfaces;

public interface PasswordRecoveryFragmentTwoInteractionListener {
    /**
     * Email, recovery code and new password arrive unchecked; the listener validates them.
     */
    public void OnPasswordRecoveryCodeButtonClick(String email, String recoveryCode, String newPassword);
}
