package it.ixdevex.fantaseriea.ui.home.datamodel;

/**
 * One row of the private leagues list (PrivateLeaguesListAdapter), built from a stored
 * PrivateLeague row. Tapping it opens the league by its group id.
 */
public class PrivateLeagueListItem {

    private String groupId;
    private String groupIconUrl;
    private String groupName;
    private Integer groupMembers;
    private boolean userAdministered;

    /**
     * @param userAdministered whether the user is the league's admin; null counts as no
     */
    public PrivateLeagueListItem(String groupId, String groupIconUrl, String groupName,
                                 Integer groupMembers, Boolean userAdministered) {
        this.groupId = groupId;
        this.groupIconUrl = groupIconUrl;
        this.groupName = groupName;
        this.groupMembers = groupMembers;
        this.userAdministered = userAdministered != null && userAdministered;
    }

    public String getGroupId() {
        return groupId;
    }

    /** The league icon; null or empty when the league has none. */
    public String getGroupIconUrl() {
        return groupIconUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The number of members; 0 when unknown (it is a format argument of a %d string). */
    public Integer getGroupMembers() {
        return groupMembers != null ? groupMembers : 0;
    }

    public boolean isUserAdministered() {
        return userAdministered;
    }
}
