package it.ixdevex.fantaseriea.ui.home.events;

/**
 * EventBus event posted by the challenge list's share icons and handled by DashboardActivity,
 * which shares the message and the match link on the chosen social network.
 */
public class ShareEvent {

    private String social;
    private String message;
    private String matchId;

    /**
     * @param social  the network, "facebook" or "twitter"
     * @param message the text to share
     * @param matchId the fantasy match whose page is linked
     */
    public ShareEvent(String social, String message, String matchId) {
        this.social = social;
        this.message = message;
        this.matchId = matchId;
    }

    public String getSocial() {
        return social;
    }

    public String getMessage() {
        return message;
    }

    public String getMatchId() {
        return matchId;
    }
}
