/*
 * Host callbacks for the roster screen: request an optimal team or save the roster.
 */
package it.ixdevex.fantaseriea.ui.teams.interfaces;

public interface RosterCreationFragmentInteractionListener {
    void OnOptimalTeamCreationButtonClicked();
    void OnRosterSave();
}
