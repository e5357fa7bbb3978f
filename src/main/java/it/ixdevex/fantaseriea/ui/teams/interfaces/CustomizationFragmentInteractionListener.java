/*
 * Callbacks a host implements so the customization screen can report each badge choice (pattern,
 * two colours, symbol) and each jersey pattern and colour as the user picks it.
 */
package it.ixdevex.fantaseriea.ui.teams.interfaces;

import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;

public interface CustomizationFragmentInteractionListener {
    void OnBadgePatternSelected(TeamDTO.BadgeCode checkedId);
    void OnBadgePrimaryColorSelected (String color);
    void OnBadgeSecondaryColorSelected (String color);
    void OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode symbol);
    void OnJerseyPatternSelected(String colorCode);
    void OnJerseyPrimaryColorSelected(String colorCode);
    void OnJerseySecondaryColorSelected(String colorCode);
}
