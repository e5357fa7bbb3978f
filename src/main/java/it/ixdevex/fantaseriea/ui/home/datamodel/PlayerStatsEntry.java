package it.ixdevex.fantaseriea.ui.home.datamodel;

import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

/**
 * One statistic row of the player detail page (PlayerDetailsListAdapter): the stat kind, the
 * player's season totals (amount and points) and the amounts and points that count for the user's
 * team. Values stay the raw strings of the server; the adapter decides how to show missing ones.
 */
public class PlayerStatsEntry {

    private GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier statType;
    private String totalAmount;
    private String totalPoints;
    private String userAmount;
    private String userPoints;

    public PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier statType,
                            String totalAmount, String totalPoints, String userAmount, String userPoints) {
        this.statType = statType;
        this.totalAmount = totalAmount;
        this.totalPoints = totalPoints;
        this.userAmount = userAmount;
        this.userPoints = userPoints;
    }

    public GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier getStatType() {
        return statType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /** May be null (the performance-score row has no points). */
    public String getTotalPoints() {
        return totalPoints;
    }

    /** May be null (the performance-score row has no user values). */
    public String getUserAmount() {
        return userAmount;
    }

    /** May be null (the performance-score row has no user values). */
    public String getUserPoints() {
        return userPoints;
    }
}
