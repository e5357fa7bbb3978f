/*
 * Host callbacks to refresh the favourite-team list or report the chosen team's id.
 */
package it.ixdevex.fantaseriea.ui.teams.interfaces;

public interface FavouriteTeamFragmentInteractionListener {
    void onFavouriteTeamsListRefreshRequested();
    void OnFavouriteTeamSelected(String id);
}
