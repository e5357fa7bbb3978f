package it.ixdevex.fantaseriea.datamodel;

/**
 * One role group of a Roster (goalkeepers, defenders, ...), shown as a group header by
 * TeamExpandableListAdapter under its localized name.
 */
public class PlayerGroup {

    private String groupName;

    public PlayerGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
