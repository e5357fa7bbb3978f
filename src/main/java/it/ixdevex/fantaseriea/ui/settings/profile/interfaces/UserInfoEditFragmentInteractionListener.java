package it.ixdevex.fantaseriea.ui.settings.profile.interfaces;

/**
 * Interface for user info edit interaction.
 */
public interface UserInfoEditFragmentInteractionListener {

	/**
	 * Called when the user submits the modified personal informations.
	 * @param email the user e-mail
	 * @param newPassword the new password
	 * @param confirmNewPassword the new password typed again
	 */
	void OnUserInfoSubmit(String email, String newPassword, String confirmNewPassword);
}
