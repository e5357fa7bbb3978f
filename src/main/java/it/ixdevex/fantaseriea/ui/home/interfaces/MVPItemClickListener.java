/*
 * Callback for an MVP item click, identified by a String id.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface MVPItemClickListener {

    void onMVPItemClick(String itemId);
}
