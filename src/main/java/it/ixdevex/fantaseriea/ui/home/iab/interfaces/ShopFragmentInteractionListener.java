/*
 * ShopFragment's host receives a clicked product's SKU or a recover request.
 */
package it.ixdevex.fantaseriea.ui.home.iab.interfaces;

public interface ShopFragmentInteractionListener {

    void onItemClicked(String productId);

    void onPurchaseRecoverRequested();

}
