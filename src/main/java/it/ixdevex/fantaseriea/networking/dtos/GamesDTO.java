/*
 * Response whose payload is a list of GameDTO held in the field matches; status, message and code
 * are passed to ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class GamesDTO extends ResponseBaseDTO{

    private List<GameDTO> matches;

    public GamesDTO(String status, String message, Integer code, List<GameDTO> matches) {
        super(status, message, code);
        this.matches = matches;
    }

    public List<GameDTO> getMatches() {
        return matches;
    }

    public void setMatches(List<GameDTO> matches) {
        this.matches = matches;
    }
}
