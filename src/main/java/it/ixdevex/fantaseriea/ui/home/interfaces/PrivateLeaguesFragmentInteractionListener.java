/*
 * Callbacks for opening a private league by id or creating one.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface PrivateLeaguesFragmentInteractionListener {

    void onPrivateLeagueClick(String leagueId);

    void onCreatePrivateLeagueClick();
}
