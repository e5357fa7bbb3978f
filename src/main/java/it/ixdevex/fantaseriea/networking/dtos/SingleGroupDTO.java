/*
 * Describes a group of teams: its id, name, image, a member count as text, the owner's team id and
 * username, the member list and an ownership flag. A no-argument constructor lets it start empty
 * and be filled by setters, while the full constructor stores each reference as given.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class SingleGroupDTO {

    private String id;
    private String name;
    private ImageUrlDTO imageUrl;
    /**
     * The member count is a string, so nothing here checks it against the size of membersTeamIds.
     */
    private String membersAmount;
    private String ownerTeamId;
    private String ownerUsername;
    /**
     * Holds GroupTeamDTO elements, whereas the field of the same name in SingleGroupPostDTO holds
     * String ids, so one list cannot be assigned to the other directly.
     */
    private List<GroupTeamDTO> membersTeamIds;
    /**
     * Boxed, so it can be null besides true and false, and nothing here derives it from
     * ownerTeamId.
     */
    private Boolean owner;

    public SingleGroupDTO() {
    }

    public SingleGroupDTO(String id, String name, ImageUrlDTO imageUrl, String membersAmount, String ownerTeamId, String ownerUsername, List<GroupTeamDTO> membersTeamIds, Boolean owner) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.membersAmount = membersAmount;
        this.ownerTeamId = ownerTeamId;
        this.ownerUsername = ownerUsername;
        this.membersTeamIds = membersTeamIds;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageUrlDTO getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ImageUrlDTO imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMembersAmount() {
        return membersAmount;
    }

    public void setMembersAmount(String membersAmount) {
        this.membersAmount = membersAmount;
    }

    public String getOwnerTeamId() {
        return ownerTeamId;
    }

    public void setOwnerTeamId(String ownerTeamId) {
        this.ownerTeamId = ownerTeamId;
    }

    public String getOwnerUsername() {
        return ownerUsername;
    }

    public void setOwnerUsername(String ownerUsername) {
        this.ownerUsername = ownerUsername;
    }

    public List<GroupTeamDTO> getMembersTeamIds() {
        return membersTeamIds;
    }

    public void setMembersTeamIds(List<GroupTeamDTO> membersTeamIds) {
        this.membersTeamIds = membersTeamIds;
    }

    public Boolean getOwner() {
        return owner;
    }

    public void setOwner(Boolean owner) {
        this.owner = owner;
    }
}
