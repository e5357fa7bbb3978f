/*
 * Wraps the list of real teams and a lastUpdate string in the common response envelope. Id,
 * message and code go to ResponseBaseDTO, lastUpdate stays unparsed text, and the list reference
 * is stored as given.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class RealTeamsDTO extends ResponseBaseDTO {

    private String lastUpdate;
    private List<SingleRealTeamDTO> realTeams;

    public RealTeamsDTO(String id, String message, Integer msgCode, String lastUpdate, List<SingleRealTeamDTO> realTeams) {
        super(id, message, msgCode);
        this.lastUpdate = lastUpdate;
        this.realTeams = realTeams;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public List<SingleRealTeamDTO> getRealTeams() {
        return realTeams;
    }

    public void setRealTeams(List<SingleRealTeamDTO> realTeams) {
        this.realTeams = realTeams;
    }
}
