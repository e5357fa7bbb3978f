/*
 * Callbacks for clicking a ranked team by id or the user's own row.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface RankingFragmentInteractionListener {

    void onRankingTeamClicked(String teamId);

    void onSelfItemClicked();
}
