/*
 * Callback for tapping an optional power-up, identified by its type.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;

public interface OptionalPowerUpClickListener {

    void onOptionalPowerUpClick(SinglePowerUpDTO.PowerUpType powerUpType);
}
