/*
 * Connects a FormationFragment's view fields to the views in its inflated layout, and clears them
 * again later. The constructor looks up nine views by id, among them the formation view, spinner,
 * action buttons, balance header and power-ups layout. It assigns each to its field on the target
 * and fails if a view is missing or has another type. unbind nulls the same nine fields once, so
 * the fragment holds no views after its layout is gone.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.view.CustomBalanceHeader;
import it.ixdevex.fantaseriea.ui.view.FormationView;
import it.ixdevex.fantaseriea.ui.view.PowerUpsViewNew;

public class FormationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null means the bindings were already cleared.
   */
  private FormationFragment target;

  @UiThread
  public FormationFragment_ViewBinding(FormationFragment target, View source) {
    this.target = target;

    // Each id must exist in source with the given class. The quoted field name appears in the
    // exception text when a lookup fails.
    target.mFormationView = Utils.findRequiredViewAsType(source, R.id.formation_fragment_formation, "field 'mFormationView'", FormationView.class);
    target.mFormationSpinner = Utils.findRequiredViewAsType(source, R.id.formation_fragment_spinner, "field 'mFormationSpinner'", Spinner.class);
    target.bottomTextView = Utils.findRequiredViewAsType(source, R.id.formation_fragment_bottom_textview, "field 'bottomTextView'", TextView.class);
    target.optimalRosterButton = Utils.findRequiredViewAsType(source, R.id.formation_fragment_optimal_roster_generation_button, "field 'optimalRosterButton'", Button.class);
    target.submitLineupButton = Utils.findRequiredViewAsType(source, R.id.formation_fragment_submit_button, "field 'submitLineupButton'", Button.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.formation_fragment_button_layout, "field 'buttonLayout'", RelativeLayout.class);
    target.upperLayout = Utils.findRequiredViewAsType(source, R.id.fragment_formation_upper_layout, "field 'upperLayout'", RelativeLayout.class);
    target.mBalanceHeader = Utils.findRequiredViewAsType(source, R.id.fragment_formation_balance_header, "field 'mBalanceHeader'", CustomBalanceHeader.class);
    target.powerUpsViewNew = Utils.findRequiredViewAsType(source, R.id.formation_fragment_powerups_layout, "field 'powerUpsViewNew'", PowerUpsViewNew.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormationFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls mirror the constructor's assignments one for one. A new bound field needs a line
    // in both places.
    target.mFormationView = null;
    target.mFormationSpinner = null;
    target.bottomTextView = null;
    target.optimalRosterButton = null;
    target.submitLineupButton = null;
    target.buttonLayout = null;
    target.upperLayout = null;
    target.mBalanceHeader = null;
    target.powerUpsViewNew = null;
  }
}
