package it.ixdevex.fantaseriea.ui.settings.profile.interfaces;

/**
 * Implemented by the host of the badge shop so item clicks reach it.
 */
public interface BadgeShopFragmentInteractionListener {

	/**
	 * Called when the user selects a {@code BadgeShopFragment} item.
	 * @param badgeId the id of the {@code Badge} selected by the user.
	 * @param badgeCount the count associated with the selected {@code Badge}.
	 * @param selected whether the {@code Badge} is selected.
	 */
	void onBadgeItemClick(String badgeId, int badgeCount, boolean selected);
}
