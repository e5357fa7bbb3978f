/*
 * Plain data holder for one challenge between two users: who challenged whom, their teams' ids,
 * names and badge images, the challenge's state, and the match and match day it belongs to. Every
 * field is a String or an ImageUrlDTO reached through a getter and setter pair, with no validation
 * or defaults, so each field is null until set. RESTChallengeManager builds instances as request
 * bodies: accept and reject send one with every field left null, and create fills only the
 * challenged field.
 */
package it.ixdevex.fantaseriea.networking.dtos.challengemaker;

import it.ixdevex.fantaseriea.networking.dtos.ImageUrlDTO;

public class ChallengeDTO {

    private String challengeId;
    private String challenger;
    /**
     * RESTChallengeManager.createChallenge puts the id of the user being challenged here, and it
     * is the only field that call sets.
     */
    private String challenged;
    private String challengerTeamId;
    private String challengedTeamId;
    private String challengerTeamName;
    private String challengedTeamName;
    /**
     * Kept as free text; RESTChallengeManager sends the state words "accepted" and "rejected" as a
     * separate argument to the client, not through this field.
     */
    private String challengeState;
    private String matchId;
    /**
     * Both ids are plain strings with no link enforced between them;
     * RESTCatalogsManager.fetchMatchDays treats match-day ids as dash-separated, with the day
     * number as the last segment.
     */
    private String matchDayId;

    /**
     * The two badge fields mirror the team fields: one image for each side of the challenge.
     */
    private ImageUrlDTO challengerBadgeUrl;
    private ImageUrlDTO challengedBadgeUrl;

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public String getChallenger() {
        return challenger;
    }

    public void setChallenger(String challenger) {
        this.challenger = challenger;
    }

    public String getChallenged() {
        return challenged;
    }

    public void setChallenged(String challenged) {
        this.challenged = challenged;
    }

    public String getChallengerTeamId() {
        return challengerTeamId;
    }

    public void setChallengerTeamId(String challengerTeamId) {
        this.challengerTeamId = challengerTeamId;
    }

    public String getChallengedTeamId() {
        return challengedTeamId;
    }

    public void setChallengedTeamId(String challengedTeamId) {
        this.challengedTeamId = challengedTeamId;
    }

    public String getChallengerTeamName() {
        return challengerTeamName;
    }

    public void setChallengerTeamName(String challengerTeamName) {
        this.challengerTeamName = challengerTeamName;
    }

    public String getChallengedTeamName() {
        return challengedTeamName;
    }

    public void setChallengedTeamName(String challengedTeamName) {
        this.challengedTeamName = challengedTeamName;
    }

    public String getChallengeState() {
        return challengeState;
    }

    public void setChallengeState(String challengeState) {
        this.challengeState = challengeState;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchDayId() {
        return matchDayId;
    }

    public void setMatchDayId(String matchDayId) {
        this.matchDayId = matchDayId;
    }

    public ImageUrlDTO getChallengerBadgeUrl() {
        return challengerBadgeUrl;
    }

    public void setChallengerBadgeUrl(ImageUrlDTO challengerBadgeUrl) {
        this.challengerBadgeUrl = challengerBadgeUrl;
    }

    public ImageUrlDTO getChallengedBadgeUrl() {
        return challengedBadgeUrl;
    }

    public void setChallengedBadgeUrl(ImageUrlDTO challengedBadgeUrl) {
        this.challengedBadgeUrl = challengedBadgeUrl;
    }
}
