/*
 * Assigns seven views of a BadgeCreationFragment to its fields: the pattern, primary-colour,
 * secondary-colour and symbol containers, the badge preview, the invert-symbol-colour button and
 * the secondary-colour label. unbind clears those fields again. The constructor must receive the
 * root view the fragment inflated, because every id is searched below it. A missing or wrongly
 * typed view stops the binding with an error that names the field.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.view.BadgePreviewView;

public class BadgeCreationFragment_ViewBinding implements Unbinder {

	/**
	 * Set from construction until unbind and null afterwards, which is how a repeated unbind is
	 * detected.
	 */
	private BadgeCreationFragment target;

	@UiThread
	public BadgeCreationFragment_ViewBinding(BadgeCreationFragment target, View source) {
		// Kept before any lookup so unbind knows which fragment to clear, and so this binding is
		// tied to exactly one fragment.
		this.target = target;

		target.patternContainer = Utils.findRequiredViewAsType(source, R.id.fragment_badge_creation_pattern_group_container, "field 'patternContainer'", LinearLayout.class);
		target.primaryColorsContainer = Utils.findRequiredViewAsType(source, R.id.fragment_badge_creation_primary_group_container, "field 'primaryColorsContainer'", LinearLayout.class);
		target.secondaryColorsContainer = Utils.findRequiredViewAsType(source, R.id.fragment_badge_creation_secondary_group_container, "field 'secondaryColorsContainer'", LinearLayout.class);
		target.blackSymbolsContainer = Utils.findRequiredViewAsType(source, R.id.fragment_badge_creation_symbol_black_group_container, "field 'blackSymbolsContainer'", LinearLayout.class);
		target.mBadgePreviewView = Utils.findRequiredViewAsType(source, R.id.fragment_badge_creation_badge_image, "field 'mBadgePreviewView'", BadgePreviewView.class);
		target.invertSymbolColourButton = Utils.findRequiredViewAsType(source, R.id.fragment_badge_creation_invert_symbol_color_button, "field 'invertSymbolColourButton'", Button.class);
		target.secondaryColorChoiceTextView = Utils.findRequiredViewAsType(source, R.id.fragment_badge_creation_secondary_color_textview, "field 'secondaryColorChoiceTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BadgeCreationFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// From here on the binding is spent, so any later unbind call throws even if clearing the
		// fields below were to fail.
		this.target = null;

		// Nulling every view field drops the fragment's references to the destroyed view hierarchy
		// while the fragment itself may live on and later inflate and bind a fresh one.
		target.patternContainer = null;
		target.primaryColorsContainer = null;
		target.secondaryColorsContainer = null;
		target.blackSymbolsContainer = null;
		target.mBadgePreviewView = null;
		target.invertSymbolColourButton = null;
		target.secondaryColorChoiceTextView = null;
	}
}
