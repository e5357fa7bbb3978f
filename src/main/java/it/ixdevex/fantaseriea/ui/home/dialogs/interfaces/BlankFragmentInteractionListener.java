/*
 * Declares the single callback through which an implementer is asked to show the shop.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs.interfaces;

public interface BlankFragmentInteractionListener {
    void requestShowShop();
}
