package it.ixdevex.fantaseriea.ui.settings.profile.interfaces;

/**
 * {@code ProfileFragment} interface to send data and commands to the Fragment's Activity.
 */
public interface ProfileFragmentInteractionListener {

	/**
	 * Called when the user asks to modify its personal informations.
	 */
	void OnPersonalInfoModificationClick();

	/**
	 * Called when the user consensus preference has changed.
	 */
	void OnConsensusChanged();

	/**
	 * Called when the user asks to modify its badge.
	 */
	void OnBadgeModificationClick(boolean launchedByHomeTab);

	/**
	 * Called when the user asks to select its favourite team.
	 */
	void OnFavouriteTeamSelectionClick();

	/**
	 * Called when the user opens the facebook account options.
	 */
	void OnFacebookAccountOptionsClick();

	/**
	 * Called when the user opens the twitter account options.
	 */
	void OnTwitterAccountOptionsClick();

	/**
	 * Called when the user asks for account deletion.
	 */
	void OnAccountDeletionClick();

	/**
	 * Called when the user asks to log out.
	 */
	void OnLogoutItemClick();
}
