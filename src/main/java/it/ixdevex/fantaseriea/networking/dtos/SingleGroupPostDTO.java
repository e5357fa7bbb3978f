/*
 * Carries a group name and its member teams as plain string ids, a lighter form than
 * SingleGroupDTO's list of GroupTeamDTO. It can be built empty or with both values, which are
 * stored without checks.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class SingleGroupPostDTO {

    private String name;
    private List<String> membersTeamIds;

    public SingleGroupPostDTO() {
    }

    public SingleGroupPostDTO(String name, List<String> membersTeamIds) {
        this.name = name;
        this.membersTeamIds = membersTeamIds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getMembersTeamIds() {
        return membersTeamIds;
    }

    public void setMembersTeamIds(List<String> membersTeamIds) {
        this.membersTeamIds = membersTeamIds;
    }
}
