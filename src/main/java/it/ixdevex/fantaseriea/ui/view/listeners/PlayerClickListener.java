/*
 * Callback receiving the FormationView.PlayerRole of a clicked player.
 */
package it.ixdevex.fantaseriea.ui.view.listeners;

import it.ixdevex.fantaseriea.ui.view.FormationView;

public interface PlayerClickListener {
    void onPlayerClick(FormationView.PlayerRole playerRole);
}
