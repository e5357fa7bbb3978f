package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

/**
 * Answer of GET users/badges: the ids of the badges the user has bought, under "badges".
 */
public class UserBadgesDTO {

    private List<String> badges;

    public List<String> getBadges() {
        return badges;
    }
}
