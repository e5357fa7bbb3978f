/*
 * Wraps a list of badge shop items; the constructor and setter store the given list reference as
 * is, with no copy or null check.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class BadgeShopItemsDTO {

    private List<BadgeShopItemDTO> badges;

    public BadgeShopItemsDTO(List<BadgeShopItemDTO> badgeShopItemDTOS) {
        this.badges = badgeShopItemDTOS;
    }

    public List<BadgeShopItemDTO> getBadges() {
        return badges;
    }

    public void setBadges(List<BadgeShopItemDTO> badges) {
        this.badges = badges;
    }
}
