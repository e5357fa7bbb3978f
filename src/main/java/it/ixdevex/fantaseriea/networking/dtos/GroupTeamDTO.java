/*
 * Describes one team within a group: its id, name, owner's username, position, trend, image and
 * two score figures. Its natural ordering looks only at the previous match day score, so sorting a
 * list of these puts the highest previous score first. Equal scores compare as 0, and a stable
 * sort such as Collections.sort keeps them in their incoming order.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

public class GroupTeamDTO implements Comparable<GroupTeamDTO> {

    private String teamId;
    private String teamName;
    private String username;
    /**
     * position is a String, so any ordering by it would be lexical; compareTo does not use it.
     */
    private String position;
    /**
     * The JSON key "indicator" fills this field when Gson maps the object.
     */
    @SerializedName("indicator")
    private RankingDTO.TeamTrend teamTrend;
    private ImageUrlDTO imageUrl;
    private Float averageScorePerMatchDay;
    private Float roundedScoreOfPreviousMatchDay;

    /**
     * Leaves every field null until the setters run.
     */
    public GroupTeamDTO() {
    }

    public GroupTeamDTO(String teamId, String teamName, String userName, String position, RankingDTO.TeamTrend teamTrend, ImageUrlDTO imageUrl, Float averageScorePerMatchDay, Float roundedScoreOfPreviousMatchDay) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.username = userName;
        this.position = position;
        this.teamTrend = teamTrend;
        this.imageUrl = imageUrl;
        this.averageScorePerMatchDay = averageScorePerMatchDay;
        this.roundedScoreOfPreviousMatchDay = roundedScoreOfPreviousMatchDay;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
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

    public void setUsername(String userName) {
        this.username = userName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public RankingDTO.TeamTrend getTeamTrend() {
        return teamTrend;
    }

    public void setTeamTrend(RankingDTO.TeamTrend teamTrend) {
        this.teamTrend = teamTrend;
    }


    public ImageUrlDTO getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ImageUrlDTO imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Float getAverageScorePerMatchDay() {
        return averageScorePerMatchDay;
    }

    public void setAverageScorePerMatchDay(Float averageScorePerMatchDay) {
        this.averageScorePerMatchDay = averageScorePerMatchDay;
    }

    public Float getRoundedScoreOfPreviousMatchDay() {
        return roundedScoreOfPreviousMatchDay;
    }

    public void setRoundedScoreOfPreviousMatchDay(Float roundedScoreOfPreviousMatchDay) {
        this.roundedScoreOfPreviousMatchDay = roundedScoreOfPreviousMatchDay;
    }

    // Descending order by previous match day score
    @Override
    public int compareTo(GroupTeamDTO groupTeamDTO) {
        // Float.compareTo is positive when this score is larger and the minus sign flips it: 70.5
        // against 62.0 gives a negative result, so this team sorts first. A null score on either
        // side throws NullPointerException, and NaN counts as highest before negation, so a NaN
        // score sorts ahead of all others.
        return -(roundedScoreOfPreviousMatchDay.compareTo(groupTeamDTO.getRoundedScoreOfPreviousMatchDay()));
    }

}
