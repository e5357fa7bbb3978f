/*
 * Looks up the expandable list view in an inflated layout and stores it in the
 * RosterCreationFragment's list field, then clears that field again on unbind.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class RosterCreationFragment_ViewBinding implements Unbinder {
    private RosterCreationFragment target;

    @UiThread
    public RosterCreationFragment_ViewBinding(RosterCreationFragment target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the layout has no view with this id or the
        // view is of another type.
        target.mRosterListView = Utils.findRequiredViewAsType(source, R.id.fragment_roster_creation_expandable_list, "field 'mRosterListView'", ExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RosterCreationFragment target = this.target;
        // The target is nulled after the first unbind, so calling unbind a second time throws
        // instead of quietly clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRosterListView = null;
    }
}
