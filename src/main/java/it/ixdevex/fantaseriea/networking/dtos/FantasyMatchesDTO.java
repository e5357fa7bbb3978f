/*
 * Adds a list of fantasy match entries to the response status, message and code passed up to
 * ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class FantasyMatchesDTO extends ResponseBaseDTO{

    /**
     * Spelled in lower case although the accessors say FantasyMatches, so code that maps by field
     * name sees "fantasymatches".
     */
    private List<SingleFantasyMatchDTO> fantasymatches;

    public FantasyMatchesDTO(String status, String message, Integer code, List<SingleFantasyMatchDTO> fantasyMatchDTOS) {
        super(status, message, code);
        this.fantasymatches = fantasyMatchDTOS;
    }

    public List<SingleFantasyMatchDTO> getFantasyMatches() {
        return fantasymatches;
    }

    public void setFantasyMatches(List<SingleFantasyMatchDTO> fantasymatches) {
        this.fantasymatches = fantasymatches;
    }
}
