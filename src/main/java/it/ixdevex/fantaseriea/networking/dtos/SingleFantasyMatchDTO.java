/*
 * Holds one fantasy match between two teams: its id, whether it is a championship or a friendly
 * match, each side's TeamDTO, and each side's scored value and outcome as strings. The fields come
 * in challenger and challenged pairs that mirror each other. The constructor takes all eight
 * values in that order and stores them as given.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

public class SingleFantasyMatchDTO {

    /**
     * The JSON key "id" binds to mid, and the accessors are getMid and setMid.
     */
    @SerializedName("id")
    private String mid;
    private FantasyMatchType type;
    private TeamDTO teamChallenger;
    private TeamDTO teamChallenged;
    /**
     * Scores and outcomes are kept as text; nothing here parses them or checks that the two
     * outcomes agree with each other or with the scores.
     */
    private String teamChallengerScored;
    private String teamChallengedScored;
    private String teamChallengerOutcome;
    private String teamChallengedOutcome;

    /**
     * Each pair goes challenger first, then challenged; the four trailing parameters are all
     * String, so swapping two of them still compiles.
     */
    public SingleFantasyMatchDTO(String mid, FantasyMatchType type, TeamDTO teamChallenger, TeamDTO teamChallenged, String teamChallengerScored, String teamChallengedScored, String teamChallengerOutcome, String teamChallengedOutcome) {
        this.mid = mid;
        this.type = type;
        this.teamChallenger = teamChallenger;
        this.teamChallenged = teamChallenged;
        this.teamChallengerScored = teamChallengerScored;
        this.teamChallengedScored = teamChallengedScored;
        this.teamChallengerOutcome = teamChallengerOutcome;
        this.teamChallengedOutcome = teamChallengedOutcome;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public FantasyMatchType getType() {
        return type;
    }

    public void setType(FantasyMatchType type) {
        this.type = type;
    }

    public TeamDTO getTeamChallenger() {
        return teamChallenger;
    }

    public void setTeamChallenger(TeamDTO teamChallenger) {
        this.teamChallenger = teamChallenger;
    }

    public TeamDTO getTeamChallenged() {
        return teamChallenged;
    }

    public void setTeamChallenged(TeamDTO teamChallenged) {
        this.teamChallenged = teamChallenged;
    }

    public String getTeamChallengerScored() {
        return teamChallengerScored;
    }

    public void setTeamChallengerScored(String teamChallengerScored) {
        this.teamChallengerScored = teamChallengerScored;
    }

    public String getTeamChallengedScored() {
        return teamChallengedScored;
    }

    public void setTeamChallengedScored(String teamChallengedScored) {
        this.teamChallengedScored = teamChallengedScored;
    }

    public String getTeamChallengerOutcome() {
        return teamChallengerOutcome;
    }

    public void setTeamChallengerOutcome(String teamChallengerOutcome) {
        this.teamChallengerOutcome = teamChallengerOutcome;
    }

    public String getTeamChallengedOutcome() {
        return teamChallengedOutcome;
    }

    public void setTeamChallengedOutcome(String teamChallengedOutcome) {
        this.teamChallengedOutcome = teamChallengedOutcome;
    }

    /**
     * JSON strings equal the constant names; Gson maps any other string to null.
     */
    public enum FantasyMatchType {
        @SerializedName("CHAMPIONSHIP")
        CHAMPIONSHIP,
        @SerializedName("FRIENDLY")
        FRIENDLY
    }
}
