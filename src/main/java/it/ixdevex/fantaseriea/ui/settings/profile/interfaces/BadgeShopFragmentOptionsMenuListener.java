/*
 * Single callback an implementer receives when a continue menu item is selected.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.interfaces;

public interface BadgeShopFragmentOptionsMenuListener {

	void onContinueMenuItemSelected();
}
