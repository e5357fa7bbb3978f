/*
 * Binds and unbinds LeagueCreationFragment's participant ListView: the constructor finds the view
 * in the given root and stores it on the fragment, and unbind clears that field again.
 */
package it.ixdevex.fantaseriea.ui.leagues.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class LeagueCreationFragment_ViewBinding implements Unbinder {
  private LeagueCreationFragment target;

  @UiThread
  public LeagueCreationFragment_ViewBinding(LeagueCreationFragment target, View source) {
    this.target = target;

    // Throws if the layout has no ListView with this id, naming the field in the message.
    target.participantsList = Utils.findRequiredViewAsType(source, R.id.administration_fragment_content_group_participants_list, "field 'participantsList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeagueCreationFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.participantsList = null;
  }
}
