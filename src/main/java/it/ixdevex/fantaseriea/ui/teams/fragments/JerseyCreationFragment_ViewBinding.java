/*
 * Fills the three LinearLayout container fields of JerseyCreationFragment from the inflated view
 * and clears them again on unbind. The constructor looks up each container by its ID through
 * ButterKnife, which fails when a view is missing or has another type. unbind nulls the same
 * fields and may run only once per binding.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class JerseyCreationFragment_ViewBinding implements Unbinder {
    private JerseyCreationFragment target;

    @UiThread
    public JerseyCreationFragment_ViewBinding(JerseyCreationFragment target, View source) {
        this.target = target;

        target.patternContainer = Utils.findRequiredViewAsType(source, R.id.fragment_jersey_creation_pattern_group_container, "field 'patternContainer'", LinearLayout.class);
        target.primaryColorsContainer = Utils.findRequiredViewAsType(source, R.id.fragment_jersey_creation_primary_group_container, "field 'primaryColorsContainer'", LinearLayout.class);
        target.secondaryColorsContainer = Utils.findRequiredViewAsType(source, R.id.fragment_jersey_creation_secondary_group_container, "field 'secondaryColorsContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JerseyCreationFragment target = this.target;
        // Nulling target before clearing the fields makes a second unbind on this binding throw
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.patternContainer = null;
        target.primaryColorsContainer = null;
        target.secondaryColorsContainer = null;
    }
}
