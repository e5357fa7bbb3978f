package it.ixdevex.fantaseriea.ui.settings.profile.interfaces;

/**
 * Interface for user info edit interaction.
 */
public interface UserInfoEditFragmentInteractionListener {

	/**
	 * Called when the user submits the modified personal informations.
	 * @param firstName the user first name
	 * @param lastName the user last name
	 * @param nickname the user chosen nickname
	 */
	void OnUserInfoSubmit(String firstName, String lastName, String nickname);
}
