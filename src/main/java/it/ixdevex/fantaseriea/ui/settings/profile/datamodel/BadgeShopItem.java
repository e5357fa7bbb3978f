package it.ixdevex.fantaseriea.ui.settings.profile.datamodel;

/**
 * One cell of the badge shop grid. BadgeShopFragment builds it from the catalog's badge and the
 * user's owned badges, so the adapter can draw it without knowing the DTOs: the image URL already
 * chosen among the sizes, a price of 0 for a free (or unpriced) badge, whether the user owns it and
 * whether it is the badge the team uses now.
 */
public class BadgeShopItem {

    private String badgeId;
    private String badgeName;
    private String badgeImageUrl;
    private int badgePrice;
    private String badgeType;
    private boolean purchased;
    /**
     * True for the badge the team shows now; the grid draws it grey and does not let it be picked.
     */
    private boolean active;

    public BadgeShopItem(String badgeId, String badgeName, String badgeImageUrl, int badgePrice, String badgeType,
                         boolean purchased, boolean active) {
        this.badgeId = badgeId;
        this.badgeName = badgeName;
        this.badgeImageUrl = badgeImageUrl;
        this.badgePrice = badgePrice;
        this.badgeType = badgeType;
        this.purchased = purchased;
        this.active = active;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public int getBadgePrice() {
        return badgePrice;
    }

    public String getBadgeType() {
        return badgeType;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isActive() {
        return active;
    }
}
