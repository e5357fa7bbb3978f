package it.ixdevex.fantaseriea.ui.home.datamodel;

import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;

/**
 * One power-up as shown by the formation strip, the power-up dialogs and the match screen.
 * "Enabled" means the user has switched it on for the matchday; "available" means the matchday
 * offers it at all. The two are independent. Only enabled can change here, when the user toggles
 * it in a list before the change is sent.
 */
public class PowerUpListItem {

    private boolean enabled;
    private boolean available;
    private String iconUrl;
    private String title;
    private int price;
    private String description;
    private SinglePowerUpDTO.PowerUpType type;
    private MatchDayPowerUps.PowerUpCurrency currency;
    private int positiveMultiplier;
    private String deactivatedIconUrl;

    /**
     * @param enabled            whether the user has switched it on (first, as FormationFragment passes it)
     * @param available          whether the matchday offers it; null counts as not available
     * @param positiveMultiplier the bonus in percent (10 is shown as "+10%")
     */
    public PowerUpListItem(boolean enabled, Boolean available, String iconUrl, String title, int price,
                           String description, SinglePowerUpDTO.PowerUpType type,
                           MatchDayPowerUps.PowerUpCurrency currency, int positiveMultiplier,
                           String deactivatedIconUrl) {
        this.enabled = enabled;
        this.available = available != null && available;
        this.iconUrl = iconUrl;
        this.title = title;
        this.price = price;
        this.description = description;
        this.type = type;
        this.currency = currency;
        this.positiveMultiplier = positiveMultiplier;
        this.deactivatedIconUrl = deactivatedIconUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public SinglePowerUpDTO.PowerUpType getType() {
        return type;
    }

    public MatchDayPowerUps.PowerUpCurrency getCurrency() {
        return currency;
    }

    public int getPositiveMultiplier() {
        return positiveMultiplier;
    }

    /** The grey icon shown while the power-up is switched off. */
    public String getDeactivatedIconUrl() {
        return deactivatedIconUrl;
    }
}
