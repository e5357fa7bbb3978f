/*
 * Callback for the power-up dialog's OK button, passing the list of power-up items.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;

import java.util.List;

public interface PowerUpsDialogFragmentInteractionListener {

    void onPowerUpDialogOkButtonClick(List<PowerUpListItem> powerUpList);
}
