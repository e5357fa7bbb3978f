/*
 * Unbinder for MoreFragment that sets the fragment's expandable list field from the view with the
 * matching id, and sets it back to null on unbind.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    // Throws if the id is not in the view or the view found is not an ExpandableListView.
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.fragment_more_expandable_list, "field 'mExpandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableListView = null;
  }
}
