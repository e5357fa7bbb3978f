/*
 * Value object for one row of a private league ranking: position, trend, badge URL, team and user
 * names, total and average scores, team id, and whether the row is the viewing user's team. It
 * defines no equals or hashCode, so two items compare by identity only, and every field can be
 * changed through its setter.
 */
package it.ixdevex.fantaseriea.ui.leagues.datamodel;

import it.ixdevex.fantaseriea.networking.dtos.RankingDTO;

public class PrivateLeagueRankingListItem {

    private int ranking;
    /**
     * Uses RankingDTO's own trend type, so a trend read from the ranking data can be stored
     * without conversion.
     */
    private RankingDTO.TeamTrend teamTrend;
    private String badgeUrl;
    private String teamName;
    private String username;
    private float teamScore;
    private float teamAverageScore;
    /**
     * True only for the row that belongs to the current user's team.
     */
    private boolean userTeam;
    private String teamId;

    /**
     * The argument order ends with teamId then userTeam, unlike the field order; swapping those
     * two fails to compile, but teamScore and teamAverageScore are both float, so swapping them
     * compiles and silently mixes up the scores.
     */
    public PrivateLeagueRankingListItem(int ranking, RankingDTO.TeamTrend teamTrend, String badgeUrl, String teamName, String username,
                                        float teamScore, float teamAverageScore, String teamId, boolean userTeam) {
        this.ranking = ranking;
        this.teamTrend = teamTrend;
        this.badgeUrl = badgeUrl;
        this.teamName = teamName;
        this.username = username;
        this.teamScore = teamScore;
        this.teamAverageScore = teamAverageScore;
        this.userTeam = userTeam;
        this.teamId = teamId;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public RankingDTO.TeamTrend getTeamTrend() {
        return teamTrend;
    }

    public void setTeamTrend(RankingDTO.TeamTrend teamTrend) {
        this.teamTrend = teamTrend;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public float getTeamScore() {
        return teamScore;
    }

    public void setTeamScore(float teamScore) {
        this.teamScore = teamScore;
    }

    public float getTeamAverageScore() {
        return teamAverageScore;
    }

    public void setTeamAverageScore(float teamAverageScore) {
        this.teamAverageScore = teamAverageScore;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public boolean isUserTeam() {
        return userTeam;
    }

    public void setUserTeam(boolean userTeam) {
        this.userTeam = userTeam;
    }
}
