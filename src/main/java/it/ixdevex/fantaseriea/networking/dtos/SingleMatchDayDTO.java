/*
 * Describes one match day: its id, a boxed day number, and four moments held as strings for the
 * start, end, last deploy and final dates. No date is parsed or compared here, so nothing enforces
 * an order among the four values.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class SingleMatchDayDTO {


    private String matchDayId;
    /**
     * Boxed Integer, so it may be null, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer day;
    private String matchDayStartDate;
    private String matchDayEndDate;
    private String lastDeployDate;
    private String finalDate;

    /**
     * Stores the six arguments in declaration order; the four date parameters are all String, so
     * swapping two of them still compiles.
     */
    public SingleMatchDayDTO(String matchDayId, Integer day, String matchDayStartDate, String matchDayEndDate, String lastDeployDate, String finalDate) {
        this.matchDayId = matchDayId;
        this.day = day;
        this.matchDayStartDate = matchDayStartDate;
        this.matchDayEndDate = matchDayEndDate;
        this.lastDeployDate = lastDeployDate;
        this.finalDate = finalDate;
    }

    public String getMatchDayId() {
        return matchDayId;
    }

    public void setMatchDayId(String matchDayId) {
        this.matchDayId = matchDayId;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public String getMatchDayStartDate() {
        return matchDayStartDate;
    }

    public void setMatchDayStartDate(String matchDayStartDate) {
        this.matchDayStartDate = matchDayStartDate;
    }

    public String getMatchDayEndDate() {
        return matchDayEndDate;
    }

    public void setMatchDayEndDate(String matchDayEndDate) {
        this.matchDayEndDate = matchDayEndDate;
    }

    public String getLastDeployDate() {
        return lastDeployDate;
    }

    public void setLastDeployDate(String lastDeployDate) {
        this.lastDeployDate = lastDeployDate;
    }

    public String getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(String finalDate) {
        this.finalDate = finalDate;
    }
}
