/*
 * Holds one prize badge's image URL, the only data PrizeBadgesAdapter reads for a row.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.datamodel;

public class PrizeItem {

    private String badgeURL;

    public PrizeItem(String badgeURL) {
        this.badgeURL = badgeURL;
    }

    public String getBadgeURL() {
        return badgeURL;
    }

    public void setBadgeURL(String badgeURL) {
        this.badgeURL = badgeURL;
    }
}
