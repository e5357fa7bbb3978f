/*
 * Holds one ranking entry: team name and id wrappers, an image, rank, points, links, a text body,
 * a trend symbol and a delta. Every field is set through the nine-argument constructor and read or
 * replaced through plain getters and setters, with nothing validated or derived.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentDTO {
    private RankingsTeamNameDTO teamName;
    /**
     * The JSON key "id", not "teamId", fills this field when Gson maps the object.
     */
    @SerializedName("id")
    private RankingsTeamIdDTO teamId;
    private ImageUrlDTO imageUrlDTO;
    /**
     * Rank and points are boxed, so either can be null, and unboxing one without a check throws
     * NullPointerException.
     */
    private Integer rank;
    private Float points;
    private List<LinkDTO> links;
    private String content;
    private RankingDTO.TeamTrend symbolType;
    /**
     * The change is kept as a String, so any arithmetic on it needs the caller to parse it first.
     */
    private String delta;

    /**
     * Arguments must follow the field order above; teamName and teamId are distinct wrapper types,
     * but content and delta are both String, so swapping those two compiles silently.
     */
    public ContentDTO(RankingsTeamNameDTO teamName, RankingsTeamIdDTO teamId,
                      ImageUrlDTO imageUrlDTO, Integer rank,
                      Float points, List<LinkDTO> links,String content,
                      RankingDTO.TeamTrend symbolType, String delta) {
        this.teamName = teamName;
        this.teamId = teamId;
        this.imageUrlDTO = imageUrlDTO;
        this.rank = rank;
        this.points = points;
        this.links = links;
        this.content = content;
        this.symbolType = symbolType;
        this.delta = delta;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public RankingsTeamNameDTO getTeamName() {
        return teamName;
    }

    public void setTeamName(RankingsTeamNameDTO teamName) {
        this.teamName = teamName;
    }

    public RankingsTeamIdDTO getTeamId() {
        return teamId;
    }

    public void setTeamId(RankingsTeamIdDTO teamId) {
        this.teamId = teamId;
    }

    public ImageUrlDTO getImageUrlDTO() {
        return imageUrlDTO;
    }

    public void setImageUrlDTO(ImageUrlDTO imageUrlDTO) {
        this.imageUrlDTO = imageUrlDTO;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Float getPoints() {
        return points;
    }

    public void setPoints(Float points) {
        this.points = points;
    }

    public List<LinkDTO> getLinks() {
        return links;
    }

    public RankingDTO.TeamTrend getSymbolType() {
        return symbolType;
    }

    public void setSymbolType(RankingDTO.TeamTrend symbolType) {
        this.symbolType = symbolType;
    }

    public void setLinks(List<LinkDTO> links) {
        this.links = links;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
