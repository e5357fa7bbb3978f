/*
 * Carries a team as returned in a server response: the status, message and code handled by
 * ResponseBaseDTO, plus identity, jersey and badge appearance, an image, a ranking, a challenge, a
 * player list and a purchase badge id. The two nested enums map badge styles and badge symbols to
 * their exact JSON strings, which are mixed-case and hyphenated, through SerializedName. The
 * constructor fills most fields, while username and squadScore are filled only by their setters or
 * when Gson sets fields from JSON.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;

import java.util.List;

public class TeamDTO extends ResponseBaseDTO{

    /**
     * Unlike the other enums here, this one has no toString override, so toString gives the Java
     * name (FULL_DUE), not the JSON text ("Full_Due").
     */
    public enum BadgeCode {
        @SerializedName("Full_Due") FULL_DUE,
        @SerializedName("Full_Piatta") FULL_PIATTA,
        @SerializedName("Full_Verticali") FULL_VERTICALI,
        @SerializedName("Full_Orizzontali") FULL_ORIZZONTALI
    }

    /**
     * Each JSON value joins a colour and a shape with a hyphen, so "White-Star" maps to
     * WHITE_STAR; toString again returns the Java name, not the hyphenated form.
     */
    public enum BadgeSymbolCode {
        @SerializedName("Black-Cross") BLACK_CROSS,
        @SerializedName("Black-Plus") BLACK_PLUS,
        @SerializedName("Black-Slash") BLACK_SLASH,
        @SerializedName("Black-Star") BLACK_STAR,

        @SerializedName("White-Cross") WHITE_CROSS,
        @SerializedName("White-Plus") WHITE_PLUS,
        @SerializedName("White-Slash") WHITE_SLASH,
        @SerializedName("White-Star") WHITE_STAR
    }

    /**
     * Kept as a String, not a number, and left null by the constructor.
     */
    private String squadScore;

    private String username;
    private String teamId;
    private String teamName;
    private String jerseyCode;
    /**
     * Colour values are free-form strings, and no format is checked.
     */
    private String jerseyPrimaryColor;
    private String jerseySecondaryColor;
    private BadgeCode badgeCode;
    private String badgePrimaryColor;
    private String badgeSecondaryColor;
    /**
     * Typed as BadgeSymbolCode, so only the eight symbol strings above map to a constant.
     */
    private BadgeSymbolCode badgeAddIn;
    private ImageUrlDTO imageUrl;
    private RankingDTO ranking;
    private ChallengeDTO challenge;
    /**
     * Package-private rather than private, so classes in this package can read or replace the list
     * directly without going through the setter.
     */
    List<PlayerDTO> players;
    private String purchaseBadgeId;

    /**
     * Java requires status, message and code to go to ResponseBaseDTO first; the rest is then
     * copied, with lists and nested objects kept by reference.
     */
    public TeamDTO(String status, String message, Integer code, String teamId, String teamName, String jerseyCode, String jerseyPrimaryColor, String jerseySecondaryColor, BadgeCode badgeCode, String badgePrimaryColor, String badgeSecondaryColor, BadgeSymbolCode badgeAddIn, ImageUrlDTO imageUrl, RankingDTO ranking, ChallengeDTO challenge, List<PlayerDTO> players, String purchaseBadgeId) {
        super(status, message, code);
        this.teamId = teamId;
        this.teamName = teamName;
        this.jerseyCode = jerseyCode;
        this.jerseyPrimaryColor = jerseyPrimaryColor;
        this.jerseySecondaryColor = jerseySecondaryColor;
        this.badgeCode = badgeCode;
        this.badgePrimaryColor = badgePrimaryColor;
        this.badgeSecondaryColor = badgeSecondaryColor;
        this.badgeAddIn = badgeAddIn;
        this.imageUrl = imageUrl;
        this.ranking = ranking;
        this.challenge = challenge;
        this.players = players;
        this.purchaseBadgeId = purchaseBadgeId;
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

    public String getJerseyCode() {
        return jerseyCode;
    }

    public void setJerseyCode(String jerseyCode) {
        this.jerseyCode = jerseyCode;
    }

    public String getJerseyPrimaryColor() {
        return jerseyPrimaryColor;
    }

    public void setJerseyPrimaryColor(String jerseyPrimaryColor) {
        this.jerseyPrimaryColor = jerseyPrimaryColor;
    }

    public String getJerseySecondaryColor() {
        return jerseySecondaryColor;
    }

    public void setJerseySecondaryColor(String jerseySecondaryColor) {
        this.jerseySecondaryColor = jerseySecondaryColor;
    }

    public BadgeCode getBadgeCode() {
        return badgeCode;
    }

    public void setBadgeCode(BadgeCode badgeCode) {
        this.badgeCode = badgeCode;
    }

    public String getBadgePrimaryColor() {
        return badgePrimaryColor;
    }

    public void setBadgePrimaryColor(String badgePrimaryColor) {
        this.badgePrimaryColor = badgePrimaryColor;
    }

    public String getBadgeSecondaryColor() {
        return badgeSecondaryColor;
    }

    public void setBadgeSecondaryColor(String badgeSecondaryColor) {
        this.badgeSecondaryColor = badgeSecondaryColor;
    }

    public BadgeSymbolCode getBadgeAddIn() {
        return badgeAddIn;
    }

    public void setBadgeAddIn(BadgeSymbolCode badgeAddIn) {
        this.badgeAddIn = badgeAddIn;
    }

    public ImageUrlDTO getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ImageUrlDTO imageUrl) {
        this.imageUrl = imageUrl;
    }

    public RankingDTO getRanking() {
        return ranking;
    }

    public void setRanking(RankingDTO ranking) {
        this.ranking = ranking;
    }

    public ChallengeDTO getChallenge() {
        return challenge;
    }

    public void setChallenge(ChallengeDTO challenge) {
        this.challenge = challenge;
    }

    public List<PlayerDTO> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerDTO> players) {
        this.players = players;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSquadScore() {
        return squadScore;
    }

    public void setSquadScore(String squadScore) {
        this.squadScore = squadScore;
    }

    public String getPurchaseBadgeId() {
        return purchaseBadgeId;
    }

    public void setPurchaseBadgeId(String purchaseBadgeId) {
        this.purchaseBadgeId = purchaseBadgeId;
    }

}
