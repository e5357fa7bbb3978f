/*
 * Response carrying a list of SingleMatchDayDTO as given to the constructor, with status, message
 * and code forwarded to ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class MatchDaysDTO extends ResponseBaseDTO{

    private List<SingleMatchDayDTO> matchDays;

    public MatchDaysDTO(String status, String message, Integer code, List<SingleMatchDayDTO> matchDayDTOS) {
        super(status, message, code);
        this.matchDays = matchDayDTOS;
    }

    public List<SingleMatchDayDTO> getMatchDays() {
        return matchDays;
    }

    public void setMatchDays(List<SingleMatchDayDTO> matchDays) {
        this.matchDays = matchDays;
    }
}
