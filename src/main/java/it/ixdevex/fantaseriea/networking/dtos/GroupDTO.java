/*
 * Response that wraps exactly one SingleGroupDTO, where GroupsDTO holds a list; status, message
 * and code go to ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class GroupDTO extends ResponseBaseDTO{

    private SingleGroupDTO groupDTO;

    public GroupDTO(String status, String message, Integer code, SingleGroupDTO groupDTO) {
        super(status, message, code);
        this.groupDTO = groupDTO;
    }

    public SingleGroupDTO getGroupDTO() {
        return groupDTO;
    }

    public void setGroupDTO(SingleGroupDTO groupDTO) {
        this.groupDTO = groupDTO;
    }
}
