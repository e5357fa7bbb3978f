/*
 * Callbacks for choosing a player by id and for changes to search filters. The price and
 * performance bounds arrive as Strings.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

public interface PlayerSelectionFragmentInteractionListener {

    void OnPlayerSelected(String playerId);

    void OnFieldChange(String lastName, GeneralUtilityClasses.PlayerUtilities.PlayerPosition position, String team, String minPrice, String maxPrice, String minPerformance, String maxPerformance);
}
