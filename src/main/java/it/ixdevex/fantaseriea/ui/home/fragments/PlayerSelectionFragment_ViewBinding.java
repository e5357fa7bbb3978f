/*
 * Unbinder for PlayerSelectionFragment: the constructor assigns the player ListView found by id,
 * and unbind clears it; the fragment looks up its header views itself in onViewCreated.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class PlayerSelectionFragment_ViewBinding implements Unbinder {
  private PlayerSelectionFragment target;

  @UiThread
  public PlayerSelectionFragment_ViewBinding(PlayerSelectionFragment target, View source) {
    this.target = target;

    target.playerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_selection_list, "field 'playerList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerSelectionFragment target = this.target;
    // Throws on a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerList = null;
  }
}
