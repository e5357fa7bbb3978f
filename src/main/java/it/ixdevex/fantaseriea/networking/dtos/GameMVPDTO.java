/*
 * Response with separate home and away lists of GameTeamMVPDTO, plus the status, message and code
 * kept by ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class GameMVPDTO extends ResponseBaseDTO{

    private List<GameTeamMVPDTO> home;
    private List<GameTeamMVPDTO> away;

    /**
     * home and away are lists of the same type, so passing them in swapped order compiles without
     * error.
     */
    public GameMVPDTO(String status, String message, Integer code, List<GameTeamMVPDTO> home, List<GameTeamMVPDTO> away) {
        super(status, message, code);
        this.home = home;
        this.away = away;
    }

    public List<GameTeamMVPDTO> getHome() {
        return home;
    }

    public void setHome(List<GameTeamMVPDTO> home) {
        this.home = home;
    }

    public List<GameTeamMVPDTO> getAway() {
        return away;
    }

    public void setAway(List<GameTeamMVPDTO> away) {
        this.away = away;
    }
}
