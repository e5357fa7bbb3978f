/*
 * Data holder for a single player substitution in a team: the player coming in, the player going
 * out, the team name, and when it was requested and when it took place. Times and the outgoing
 * player's overall value are kept as raw strings, so any parsing or number handling is up to the
 * caller. Getters and setters pass values through unchanged and every field starts as null.
 */
package it.ixdevex.fantaseriea.networking.dtos.challengemaker;

import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;

public class SubstitutionDTO {

    /**
     * A requested time with a null happenedAt can be read as a substitution that has not taken
     * place yet; nothing here checks that the two times are ordered.
     */
    private String requestedAt;
    private String happenedAt;
    private PlayerDTO in;
    private PlayerDTO out;
    private String teamName;
    /**
     * A String, not a number, so comparing two values needs an explicit parse first.
     */
    private String outOverallValue;

    public String getRequestedAt() {
        return requestedAt;
    }

    public void setRequestedAt(String requestedAt) {
        this.requestedAt = requestedAt;
    }

    public String getHappenedAt() {
        return happenedAt;
    }

    public void setHappenedAt(String happenedAt) {
        this.happenedAt = happenedAt;
    }

    public PlayerDTO getIn() {
        return in;
    }

    public void setIn(PlayerDTO in) {
        this.in = in;
    }

    public PlayerDTO getOut() {
        return out;
    }

    public void setOut(PlayerDTO out) {
        this.out = out;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getOutOverallValue() {
        return outOverallValue;
    }

    public void setOutOverallValue(String outOverallValue) {
        this.outOverallValue = outOverallValue;
    }
}
