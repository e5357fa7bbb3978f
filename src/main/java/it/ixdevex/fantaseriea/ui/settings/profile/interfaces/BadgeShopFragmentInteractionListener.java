package it.ixdevex.fantaseriea.ui.settings.profile.interfaces;

/**
 * Implemented by the host of the badge shop so item clicks reach it.
 */
public interface BadgeShopFragmentInteractionListener {

	/**
	 * Called when the user selects a {@code BadgeShopFragment} item.
	 * @param badgeId the id of the {@code Badge} selected by the user.
	 * @param price the price of the selected {@code Badge}.
	 * @param owned whether the user already owns the selected {@code Badge}.
	 */
	void onBadgeItemClick(String badgeId, int price, boolean owned);
}
