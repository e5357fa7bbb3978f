/*
 * Pairs a power-up type from SinglePowerUpDTO's nested enum with a boxed Float increment that may
 * be null. It has no no-argument constructor and only stores what it is given.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class PowerUpResultDTO {

    private SinglePowerUpDTO.PowerUpType type;
    private Float increment;

    public PowerUpResultDTO(SinglePowerUpDTO.PowerUpType type, Float increment) {
        this.type = type;
        this.increment = increment;
    }

    public SinglePowerUpDTO.PowerUpType getType() {
        return type;
    }

    public void setType(SinglePowerUpDTO.PowerUpType type) {
        this.type = type;
    }

    public Float getIncrement() {
        return increment;
    }

    public void setIncrement(Float increment) {
        this.increment = increment;
    }
}
