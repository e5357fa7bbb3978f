/*
 * Wraps a list of power-up entries in the common response envelope, passing id, message and code
 * to ResponseBaseDTO and storing the list reference as given.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class PowerUpDTO extends ResponseBaseDTO {

    private List<SinglePowerUpDTO> powerUps;

    public PowerUpDTO(String id, String message, Integer msgCode, List<SinglePowerUpDTO> powerUps) {
        super(id, message, msgCode);
        this.powerUps = powerUps;
    }

    public List<SinglePowerUpDTO> getPowerUps() {
        return powerUps;
    }

    public void setPowerUps(List<SinglePowerUpDTO> powerUps) {
        this.powerUps = powerUps;
    }
}
