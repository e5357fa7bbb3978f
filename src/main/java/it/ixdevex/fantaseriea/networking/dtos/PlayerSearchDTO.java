package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

/**
 * Answer of the player search: the players that match the filters, under "players".
 */
public class PlayerSearchDTO {

    private List<PlayerDTO> players;

    public List<PlayerDTO> getPlayers() {
        return players;
    }
}
