package it.ixdevex.fantaseriea.ui.home.datamodel;

import it.ixdevex.fantaseriea.networking.dtos.RankingDTO;

/**
 * One team row of the general ranking (RankingListAdapter), built by RankingFragment from a page of
 * GET rankings/general. Tapping it opens the team by its id.
 */
public class RankingListItem {

    private String position;
    private String badgeUrl;
    private String score;
    private String positionVariation;
    private String name;
    private RankingDTO.TeamTrend teamTrend;
    private String teamId;

    /**
     * @param positionVariation how many places the team moved since the last matchday, as sent
     * @param teamTrend         the arrow to show (up, down, stable)
     */
    public RankingListItem(String position, String badgeUrl, String score, String positionVariation,
                           String name, RankingDTO.TeamTrend teamTrend, String teamId) {
        this.position = position;
        this.badgeUrl = badgeUrl;
        this.score = score;
        this.positionVariation = positionVariation;
        this.name = name;
        this.teamTrend = teamTrend;
        this.teamId = teamId;
    }

    public String getPosition() {
        return position;
    }

    /** The team badge; null when the server sent none. */
    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getScore() {
        return score;
    }

    public String getPositionVariation() {
        return positionVariation;
    }

    public String getName() {
        return name;
    }

    public RankingDTO.TeamTrend getTeamTrend() {
        return teamTrend;
    }

    public String getTeamId() {
        return teamId;
    }
}
