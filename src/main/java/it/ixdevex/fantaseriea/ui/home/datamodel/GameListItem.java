package it.ixdevex.fantaseriea.ui.home.datamodel;

/**
 * One real game of the current matchday as listed on the home tab (RealGamesAdapter). HomeFragment
 * builds it from a stored Game row; tapping it opens the MVP vote for that game by its id.
 */
public class GameListItem {

    private String gameId;
    private String homeTeamName;
    private String gameHashTag;
    private String awayTeamName;
    private String homeBadgeLogoImageUrl;
    private String awayBadgeLogoImageUrl;

    public GameListItem(String gameId, String homeTeamName, String gameHashTag, String awayTeamName,
                        String homeBadgeLogoImageUrl, String awayBadgeLogoImageUrl) {
        this.gameId = gameId;
        this.homeTeamName = homeTeamName;
        this.gameHashTag = gameHashTag;
        this.awayTeamName = awayTeamName;
        this.homeBadgeLogoImageUrl = homeBadgeLogoImageUrl;
        this.awayBadgeLogoImageUrl = awayBadgeLogoImageUrl;
    }

    /** The server id of the game (Game.gid). */
    public String getGameId() {
        return gameId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getGameHashTag() {
        return gameHashTag;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getHomeBadgeLogoImageUrl() {
        return homeBadgeLogoImageUrl;
    }

    public String getAwayBadgeLogoImageUrl() {
        return awayBadgeLogoImageUrl;
    }
}
