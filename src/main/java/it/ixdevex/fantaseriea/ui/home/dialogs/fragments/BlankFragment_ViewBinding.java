/*
 * Connects BlankFragment's ten view fields to views of the inflated layout and clears them again.
 * ButterKnife.bind in BlankFragment returns an instance, which the fragment keeps as its Unbinder.
 * The constructor fills each field by resource id. Unbind sets every field to null, so the
 * fragment holds no views after onDestroyView.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class BlankFragment_ViewBinding implements Unbinder {
  private BlankFragment target;

  @UiThread
  public BlankFragment_ViewBinding(BlankFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when an id is absent or has
    // another view type, so the layout must contain all ten ids.
    target.positiveMultiplier = Utils.findRequiredViewAsType(source, R.id.fragment_blank_positive_multiplier, "field 'positiveMultiplier'", TextView.class);
    target.negativeMultiplier = Utils.findRequiredViewAsType(source, R.id.fragment_blank_negative_multiplier, "field 'negativeMultiplier'", TextView.class);
    target.powerUpNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_blank_powerup_name, "field 'powerUpNameTextView'", TextView.class);
    target.timcoinImageView = Utils.findRequiredViewAsType(source, R.id.fragment_blank_icon_timcoin, "field 'timcoinImageView'", ImageView.class);
    target.powerupPrice = Utils.findRequiredViewAsType(source, R.id.fragment_blank_price, "field 'powerupPrice'", TextView.class);
    target.verticalSeparator = Utils.findRequiredViewAsType(source, R.id.fragment_blank_vertical_separator, "field 'verticalSeparator'", ImageView.class);
    target.disclaimerTextView = Utils.findRequiredViewAsType(source, R.id.fragment_blank_price_disclaimer, "field 'disclaimerTextView'", TextView.class);
    target.shortDescTextView = Utils.findRequiredViewAsType(source, R.id.fragment_blank_top_text, "field 'shortDescTextView'", TextView.class);
    target.longDescTextView = Utils.findRequiredViewAsType(source, R.id.fragment_blank_description, "field 'longDescTextView'", TextView.class);
    target.onOffButton = Utils.findRequiredViewAsType(source, R.id.fragment_blank_activate_button, "field 'onOffButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlankFragment target = this.target;
    // Guards against a second unbind: the target is cleared right after this check, so any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its references to the destroyed view hierarchy.
    target.positiveMultiplier = null;
    target.negativeMultiplier = null;
    target.powerUpNameTextView = null;
    target.timcoinImageView = null;
    target.powerupPrice = null;
    target.verticalSeparator = null;
    target.disclaimerTextView = null;
    target.shortDescTextView = null;
    target.longDescTextView = null;
    target.onOffButton = null;
  }
}
