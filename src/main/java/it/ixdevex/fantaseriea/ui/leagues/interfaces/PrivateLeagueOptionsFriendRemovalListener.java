/*
 * Asks the host to remove the friend at a given list position.
 */
package it.ixdevex.fantaseriea.ui.leagues.interfaces;

public interface PrivateLeagueOptionsFriendRemovalListener {
    void onFriendRemovalRequested(int position);
}
