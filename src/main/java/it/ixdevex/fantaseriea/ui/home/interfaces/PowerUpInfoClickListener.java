/*
 * Callback for a power-up info tap, identified by its type.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;

public interface PowerUpInfoClickListener {

    void onPowerUpInfoClick(SinglePowerUpDTO.PowerUpType powerUpType);
}
