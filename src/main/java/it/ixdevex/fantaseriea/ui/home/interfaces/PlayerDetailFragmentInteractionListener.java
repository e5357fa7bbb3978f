/*
 * Four no-argument callbacks for the player detail screen's buttons and stats link.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface PlayerDetailFragmentInteractionListener {

    void OnSubstitutePlayerButtonClick();

    void OnConfirmSubstitutionButtonClick();

    void OnAdvancedStatsClick();

    void OnPurchaseButtonClick();
}
