/*
 * Unbinder for PlayerDetailFragment that takes the ListView with the matching id from the given
 * view, puts it in the fragment's field, and clears that field on unbind.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class PlayerDetailFragment_ViewBinding implements Unbinder {
  private PlayerDetailFragment target;

  @UiThread
  public PlayerDetailFragment_ViewBinding(PlayerDetailFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_player_detail_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerDetailFragment target = this.target;
    // target is cleared first, so each instance works once: a repeated unbind throws and does not
    // touch the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
