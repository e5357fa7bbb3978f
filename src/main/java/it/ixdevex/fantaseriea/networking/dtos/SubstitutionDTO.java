/*
 * Records one player swap: when it was requested and when it happened, the incoming and outgoing
 * players, a team name and a value for the outgoing player. Timestamps and that value are kept as
 * raw strings with no parsing, and every field is a nullable reference with a plain getter and
 * setter.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class SubstitutionDTO {

    private String requestedAt;
    private String happenedAt;
    private PlayerDTO in;
    private PlayerDTO out;
    private String teamName;
    private String outOverallValue;

    /**
     * The order is requestedAt, happenedAt, in, out; swapping in and out still compiles because
     * both are PlayerDTO.
     */
    public SubstitutionDTO(String requestedAt, String happenedAt, PlayerDTO in, PlayerDTO out, String teamName, String outOverallValue) {
        this.requestedAt = requestedAt;
        this.happenedAt = happenedAt;
        this.in = in;
        this.out = out;
        this.teamName = teamName;
        this.outOverallValue = outOverallValue;
    }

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
