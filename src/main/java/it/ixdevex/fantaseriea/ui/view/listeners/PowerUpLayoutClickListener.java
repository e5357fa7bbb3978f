/*
 * Callback receiving the power-up type of a clicked power-up layout.
 */
package it.ixdevex.fantaseriea.ui.view.listeners;

import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;

public interface PowerUpLayoutClickListener {
    void onPowerUpLayoutClick(SinglePowerUpDTO.PowerUpType powerUpType);
}
