/*
 * Host callbacks to submit the entered team name or go back from the menu.
 */
package it.ixdevex.fantaseriea.ui.teams.interfaces;

public interface TeamNameFragmentInteractionListener {
    void onTeamNameSubmit(String name);
    void onBackMenuAction();
}
