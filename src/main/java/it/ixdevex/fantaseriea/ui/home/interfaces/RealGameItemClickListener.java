/*
 * Callback for a real game item click, carrying its String id.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface RealGameItemClickListener {

    void onRealGameItemClick(String realGameId);
}
