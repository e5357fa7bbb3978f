/*
 * Single no-argument callback that confirms a purchase.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface PurchaseConfirmFragmentInteractionListener {

    void OnPurchaseConfirm();
}
