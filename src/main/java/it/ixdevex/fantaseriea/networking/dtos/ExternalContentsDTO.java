/*
 * Adds a list of external content entries to the status, message and code that the constructor
 * forwards to ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class ExternalContentsDTO extends ResponseBaseDTO{

    /**
     * Package-private and stored by reference, so the list passed in is the same one the getter
     * returns.
     */
    List<SingleExternalContentDTO> externalContents;

    public ExternalContentsDTO(String status, String message, Integer code, List<SingleExternalContentDTO> externalContentDTOS) {
        super(status, message, code);
        externalContents = externalContentDTOS;
    }

    public List<SingleExternalContentDTO> getExternalContents() {
        return externalContents;
    }

    public void setExternalContents(List<SingleExternalContentDTO> externalContents) {
        this.externalContents = externalContents;
    }
}
