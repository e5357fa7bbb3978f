/*
 * Response describing the next match day: its id plus four date values, on top of the status,
 * message and code forwarded to ResponseBaseDTO. Every date is a plain String that is never
 * parsed, checked or ordered here, so its format and the relation between start, end, last deploy
 * and final date rest with whoever builds and reads the object.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class NextMatchDayInfoDTO extends ResponseBaseDTO{

    private String matchDayId;
    private String matchDayStartDate;
    private String matchDayEndDate;
    private String lastDeployDate;
    private String finalDate;

    /**
     * Five String arguments follow the three response ones, in the order id, start, end, last
     * deploy, final; the compiler cannot catch two of them swapped.
     */
    public NextMatchDayInfoDTO(String status, String message, Integer code, String matchDayId, String matchDayStartDate, String matchDayEndDate, String lastDeployDate, String finalDate) {
        super(status, message, code);
        this.matchDayId = matchDayId;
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
