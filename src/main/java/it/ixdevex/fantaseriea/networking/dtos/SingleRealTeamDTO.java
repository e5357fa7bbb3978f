package it.ixdevex.fantaseriea.networking.dtos;

/**
 * One real club of the championship, offered as favourite team: its code (stored as DreamTeam.tid)
 * and its name ("teamName").
 */
public class SingleRealTeamDTO {

    private String code;
    private String teamName;

    public String getCode() {
        return code;
    }

    public String getTeamName() {
        return teamName;
    }
}
