/*
 * Response with a list of SingleGroupDTO; the field is named groupsDTO while its accessors are
 * getGroups and setGroups, and status, message and code go to ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class GroupsDTO extends ResponseBaseDTO{

    private List<SingleGroupDTO> groupsDTO;

    public GroupsDTO(String status, String message, Integer code, List<SingleGroupDTO> groupsDTO) {
        super(status, message, code);
        this.groupsDTO = groupsDTO;
    }

    public List<SingleGroupDTO> getGroups() {
        return groupsDTO;
    }

    public void setGroups(List<SingleGroupDTO> groupsDTO) {
        this.groupsDTO = groupsDTO;
    }
}
