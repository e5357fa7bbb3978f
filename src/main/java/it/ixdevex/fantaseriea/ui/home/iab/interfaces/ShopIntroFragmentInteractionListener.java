/*
 * Callback for a click on the shop intro screen's enter button.
 */
package it.ixdevex.fantaseriea.ui.home.iab.interfaces;

public interface ShopIntroFragmentInteractionListener {

    void onShopEnterButtonClicked();
}
