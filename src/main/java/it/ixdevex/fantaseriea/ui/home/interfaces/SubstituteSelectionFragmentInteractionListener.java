/*
 * Single no-argument callback fired when a substitute is selected.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface SubstituteSelectionFragmentInteractionListener {

    void OnSubstituteSelected();
}
