/*
 * Callbacks from league creation to its host, including creation with the entered group name.
 */
package it.ixdevex.fantaseriea.ui.leagues.interfaces;

public interface LeagueCreationFragmentInteractionListener {
    void onGroupIconClick();
    void onGroupDeleted();
    void onAddFriendClick();
    void onGroupCreationClick(String groupName);
}
