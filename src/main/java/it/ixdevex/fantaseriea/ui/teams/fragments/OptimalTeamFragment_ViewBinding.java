/*
 * Fills OptimalTeamFragment's mListView from the inflated view by ID, failing if that ListView is
 * missing, and nulls it again on unbind, which may run only once.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class OptimalTeamFragment_ViewBinding implements Unbinder {
    private OptimalTeamFragment target;

    @UiThread
    public OptimalTeamFragment_ViewBinding(OptimalTeamFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_optimal_team_listview, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OptimalTeamFragment target = this.target;
        // A cleared target means unbind already ran, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
