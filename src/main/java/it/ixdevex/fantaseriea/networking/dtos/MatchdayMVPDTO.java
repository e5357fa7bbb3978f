/*
 * Response with one flat list of GameTeamMVPDTO for a match day, where GameMVPDTO splits the same
 * type into home and away lists.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class MatchdayMVPDTO extends ResponseBaseDTO{

    private List<GameTeamMVPDTO> players;

    public MatchdayMVPDTO(String status, String message, Integer code, List<GameTeamMVPDTO> players) {
        super(status, message, code);
        this.players = players;
    }

    public List<GameTeamMVPDTO> getPlayers() {
        return players;
    }

    public void setPlayers(List<GameTeamMVPDTO> players) {
        this.players = players;
    }
}
