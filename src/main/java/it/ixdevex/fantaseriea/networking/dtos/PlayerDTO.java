/*
 * Holds one player's data as exchanged in JSON: identity, position, team, scores kept as text,
 * injury and suspension flags, trend, image, delta and age category, plus measure and event lists
 * and a playing flag. The constructor fills every field except measures, events and playing, which
 * stay null until their setters or JSON binding assign them. The two nested enums fix the accepted
 * wire strings for trend and age category. The @SerializedName annotations tie JSON keys and enum
 * strings to the Java names.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.List;

public class PlayerDTO {

    /**
     * The JSON key is "id" while the field and its accessors use pid, so renaming the field leaves
     * the wire name unchanged and only the annotation controls it.
     */
    @SerializedName("id")
    private String pid;
    /**
     * PlayerDTO does not extend ResponseBaseDTO, so it keeps its own message and msgCode with the
     * same names.
     */
    private String message;
    private Integer msgCode;
    private GeneralUtilityClasses.PlayerUtilities.PlayerPosition position;
    private String name;
    private String lastName;
    private String originalTeam;
    /**
     * Performance score, fantabits and deltaScore are held as text, so any arithmetic on them
     * needs parsing by the caller.
     */
    private String performanceScore;
    private String fantabits;
    /**
     * Boxed, so either flag may be null when built through this constructor or when the value is
     * absent in JSON.
     */
    private Boolean injured;
    private Boolean suspended;
    private PlayerScoringTrend scoringTrend;
    private ImageUrlDTO imageUrl;
    private String deltaScore;
    private PlayerAgeCategory ageCategory;

    /**
     * Not set by the constructor; PlayerDetailsDTO assigns measures through setMeasures right
     * after calling super.
     */
    private List<MeasureDTO> measures;
    private List<EventDTO> events;
    private Boolean playing;

    /**
     * Stores each argument as given, with no checks, and leaves measures, events and playing at
     * null.
     */
    public PlayerDTO(String pid, String message, Integer msgCode, GeneralUtilityClasses.PlayerUtilities.PlayerPosition position, String name, String lastName, String originalTeam, String performanceScore, String fantabits, Boolean injured, Boolean suspended, PlayerScoringTrend scoringTrend, ImageUrlDTO imageUrl, String deltaScore, PlayerAgeCategory ageCategory) {
        this.pid = pid;
        this.message = message;
        this.msgCode = msgCode;
        this.position = position;
        this.name = name;
        this.lastName = lastName;
        this.originalTeam = originalTeam;
        this.performanceScore = performanceScore;
        this.fantabits = fantabits;
        this.injured = injured;
        this.suspended = suspended;
        this.scoringTrend = scoringTrend;
        this.imageUrl = imageUrl;
        this.deltaScore = deltaScore;
        this.ageCategory = ageCategory;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(Integer msgCode) {
        this.msgCode = msgCode;
    }

    public GeneralUtilityClasses.PlayerUtilities.PlayerPosition getPosition() {
        return position;
    }

    public void setPosition(GeneralUtilityClasses.PlayerUtilities.PlayerPosition position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOriginalTeam() {
        return originalTeam;
    }

    public void setOriginalTeam(String originalTeam) {
        this.originalTeam = originalTeam;
    }

    public String getPerformanceScore() {
        return performanceScore;
    }

    public void setPerformanceScore(String performanceScore) {
        this.performanceScore = performanceScore;
    }

    public String getFantabits() {
        return fantabits;
    }

    public void setFantabits(String fantabits) {
        this.fantabits = fantabits;
    }

    /**
     * Unboxes injured into a primitive, so it throws NullPointerException when the field is null;
     * getInjured returns the same field without unboxing.
     */
    public boolean isInjured() {
        return injured;
    }

    public void setInjured(Boolean injured) {
        this.injured = injured;
    }

    /**
     * Unlike isInjured, this returns the boxed value, so null passes through to the caller.
     */
    public Boolean isSuspended() {
        return suspended;
    }

    /**
     * Overloads setSuspended(Boolean) below: a primitive argument selects this version and a
     * Boolean argument selects the other, and both assign the same field.
     */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public PlayerScoringTrend getScoringTrend() {
        return scoringTrend;
    }

    public void setScoringTrend(PlayerScoringTrend scoringTrend) {
        this.scoringTrend = scoringTrend;
    }

    public Boolean getInjured() {
        return injured;
    }

    public Boolean getSuspended() {
        return suspended;
    }

    public void setSuspended(Boolean suspended) {
        this.suspended = suspended;
    }

    public List<EventDTO> getEvents() {
        return events;
    }

    public void setEvents(List<EventDTO> events) {
        this.events = events;
    }

    public ImageUrlDTO getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ImageUrlDTO imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeltaScore() {
        return deltaScore;
    }

    public void setDeltaScore(String deltaScore) {
        this.deltaScore = deltaScore;
    }

    public List<MeasureDTO> getMeasures() {
        return measures;
    }

    public void setMeasures(List<MeasureDTO> measures) {
        this.measures = measures;
    }

    public Boolean getPlaying() {
        return playing;
    }

    public void setPlaying(Boolean playing) {
        this.playing = playing;
    }

    public PlayerAgeCategory getAgeCategory() {
        return ageCategory;
    }

    public void setAgeCategory(PlayerAgeCategory ageCategory) {
        this.ageCategory = ageCategory;
    }

    /**
     * Each JSON string equals its constant name; Gson maps any other string to null.
     */
    public enum PlayerAgeCategory {
        @SerializedName("UNDER_21")
        UNDER_21,
        @SerializedName("UNDER_25")
        UNDER_25,
        @SerializedName("NONE")
        NONE
    }

    /**
     * A separate type from RankingDTO.TeamTrend even though the wire strings match, so values of
     * the two cannot be used in place of each other.
     */
    public enum PlayerScoringTrend {
        @SerializedName("UP")
        UP,
        @SerializedName("STABLE")
        STABLE,
        @SerializedName("DOWN")
        DOWN
    }
}
