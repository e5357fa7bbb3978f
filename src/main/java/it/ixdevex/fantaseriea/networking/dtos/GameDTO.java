package it.ixdevex.fantaseriea.networking.dtos;

/**
 * One real match of the matchday, as listed under "matches" in GamesDTO: its id, the two team
 * names, their logo URLs and the match hashtag. RESTMvpsManager copies it into a Game row.
 */
public class GameDTO {

    private String id;
    private String home;
    private String away;
    private String logoHome;
    private String logoAway;
    private String hashtag;

    public String getId() {
        return id;
    }

    public String getHome() {
        return home;
    }

    public String getAway() {
        return away;
    }

    public String getLogoHome() {
        return logoHome;
    }

    public String getLogoAway() {
        return logoAway;
    }

    public String getHashtag() {
        return hashtag;
    }
}
