/*
 * Binds the views of the purchase confirmation layout to fields of a PurchaseConfirmFragment, and
 * later clears them. The constructor looks up each view id under the given root view with
 * Utils.findRequiredViewAsType. That call casts the view to the field's type and, when the view is
 * missing or has the wrong type, fails with a message naming the field. unbind sets every one of
 * those fields back to null. The binding keeps the fragment between the two calls, so each
 * instance can be unbound only once.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.R;

public class PurchaseConfirmFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled by the constructor; it becomes null once unbind runs, and
   * that null marks the binding as cleared.
   */
  private PurchaseConfirmFragment target;

  @UiThread
  public PurchaseConfirmFragment_ViewBinding(PurchaseConfirmFragment target, View source) {
    this.target = target;

    // The player image must be a CircleImageView in the layout; any other view type for this id
    // makes the lookup fail instead of binding a plain ImageView.
    target.playerImageView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_player_image, "field 'playerImageView'", CircleImageView.class);
    target.playerNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_player_name_textview, "field 'playerNameTextView'", TextView.class);
    target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_team_name_textview, "field 'teamNameTextView'", TextView.class);
    target.playerValueTextView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_player_value_textview, "field 'playerValueTextView'", TextView.class);
    target.budgetTextView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_budget_value, "field 'budgetTextView'", TextView.class);
    target.futureBalanceTextView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_expected_balance_value, "field 'futureBalanceTextView'", TextView.class);
    target.budgetDescTextView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_budget_desc, "field 'budgetDescTextView'", TextView.class);
    target.playerTrendImageView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_variation_imageview, "field 'playerTrendImageView'", ImageView.class);
    target.purchaseConfirmButton = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_button, "field 'purchaseConfirmButton'", Button.class);
    target.teamBadgeImageView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_team_badge, "field 'teamBadgeImageView'", ImageView.class);
    target.teamBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.fragment_purchase_confirm_background_team_image, "field 'teamBackgroundImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseConfirmFragment target = this.target;
    // A second unbind throws instead of passing silently, so a double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call stops at the check above.
    this.target = null;

    target.playerImageView = null;
    target.playerNameTextView = null;
    target.teamNameTextView = null;
    target.playerValueTextView = null;
    target.budgetTextView = null;
    target.futureBalanceTextView = null;
    target.budgetDescTextView = null;
    target.playerTrendImageView = null;
    target.purchaseConfirmButton = null;
    target.teamBadgeImageView = null;
    target.teamBackgroundImageView = null;
  }
}
