/*
 * Holds one power-up shown in a match result: its name, its image URL and the float amount it
 * added, all of which can be changed after construction through setters.
 */
package it.ixdevex.fantaseriea.ui.match.datamodel;

public class PowerUpResultItem {
    private String powerUpName;
    private String powerUpImageUrl;
    private float powerUpIncrement;

    /**
     * Arguments map in order to name, image URL and increment.
     */
    public PowerUpResultItem(String name, String url, float increment) {
        this.powerUpName = name;
        this.powerUpImageUrl = url;
        this.powerUpIncrement = increment;
    }

    public String getPowerUpName() {
        return powerUpName;
    }

    public void setPowerUpName(String powerUpName) {
        this.powerUpName = powerUpName;
    }

    public String getPowerUpImageUrl() {
        return powerUpImageUrl;
    }

    public void setPowerUpImageUrl(String powerUpImageUrl) {
        this.powerUpImageUrl = powerUpImageUrl;
    }

    public float getPowerUpIncrement() {
        return powerUpIncrement;
    }

    public void setPowerUpIncrement(float powerUpIncrement) {
        this.powerUpIncrement = powerUpIncrement;
    }
}
