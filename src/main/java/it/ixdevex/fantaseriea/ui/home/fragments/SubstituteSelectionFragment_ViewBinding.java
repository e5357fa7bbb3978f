/*
 * Binds three views of the substitute selection layout, the description text, the player role text
 * and the replacements list, to a SubstituteSelectionFragment, and later sets them back to null.
 * Each lookup fails with the field name when the view is missing or has the wrong type. The held
 * fragment reference allows only one unbind.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class SubstituteSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding is already released.
   */
  private SubstituteSelectionFragment target;

  @UiThread
  public SubstituteSelectionFragment_ViewBinding(SubstituteSelectionFragment target, View source) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_substitute_selection_description_textview, "field 'descriptionTextView'", TextView.class);
    target.playerRoleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_substitute_selection_player_role_textview, "field 'playerRoleTextView'", TextView.class);
    target.replacementsListView = Utils.findRequiredViewAsType(source, R.id.fragment_substitute_list, "field 'replacementsListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubstituteSelectionFragment target = this.target;
    // A repeated unbind throws here rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.playerRoleTextView = null;
    target.replacementsListView = null;
  }
}
