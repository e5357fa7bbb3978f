/*
 * Pairs a player stat identifier with four figures: total amount, total points, and the user's own
 * points and amount. All four are Strings that are never parsed or compared here, so callers must
 * convert them before any arithmetic.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

public class MeasureDTO {
    /**
     * Package-private like the EventDTO field of the same type, so classes in this package can set
     * it without setType.
     */
    GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier type;
    private String totalAmount;
    private String totalPoints;
    private String userPoints;
    private String userAmount;

    /**
     * Argument order is totalAmount, totalPoints, then userPoints, userAmount, so the user pair
     * reverses the totals' amount-then-points order; all four are String, so a swap compiles
     * unnoticed.
     */
    public MeasureDTO(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier type, String totalAmount, String totalPoints, String userPoints, String userAmount) {
        this.type = type;
        this.totalAmount = totalAmount;
        this.totalPoints = totalPoints;
        this.userPoints = userPoints;
        this.userAmount = userAmount;
    }

    public GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier getType() {
        return type;
    }

    public void setType(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier type) {
        this.type = type;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(String userAmount) {
        this.userAmount = userAmount;
    }
}
