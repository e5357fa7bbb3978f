/*
 * Looks up five views by id and assigns them to the fields of a WizardActivity: a content frame,
 * the toolbar, the tab strip, an outer frame and a progress-bar holder. unbind sets those fields
 * back to null. Each lookup fails with an error naming the field if its view is missing or has the
 * wrong type.
 */
package it.ixdevex.fantaseriea.ui.teams;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;

/**
 * A view binding for WizardActivity
 */
public class WizardActivity_ViewBinding implements Unbinder {

	private WizardActivity target;

	@UiThread
	public WizardActivity_ViewBinding(WizardActivity target) {
		// The decor view is the window's root, so every view the activity has set as its content
		// can be found below it.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WizardActivity_ViewBinding(WizardActivity target, View source) {
		this.target = target;

		target.activityWizardContentFrame = Utils.findRequiredViewAsType(source, R.id.activity_wizard_content_frame, "field 'activityWizardContentFrame'", FrameLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_wizard_toolbar, "field 'mToolbar'", Toolbar.class);
		target.mTabs = Utils.findRequiredViewAsType(source, R.id.activity_wizard_sliding_tabs, "field 'mTabs'", TabLayout.class);
		target.externalLayout = Utils.findRequiredViewAsType(source, R.id.activity_wizard_external_layout, "field 'externalLayout'", FrameLayout.class);
		target.progressBarHolder = Utils.findRequiredViewAsType(source, R.id.activity_wizard_progressbar_holder, "field 'progressBarHolder'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WizardActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields makes a second unbind hit the check above and throw
		// instead of quietly running again.
		this.target = null;

		target.activityWizardContentFrame = null;
		target.mToolbar = null;
		target.mTabs = null;
		target.externalLayout = null;
		target.progressBarHolder = null;
	}
}
