/*
 * Finds the list view and the swipe-refresh layout of a FavouriteTeamFragment under its root view
 * and assigns them to its fields. A missing view fails with an error naming the field, and unbind
 * clears both fields again.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class FavouriteTeamFragment_ViewBinding implements Unbinder {

	private FavouriteTeamFragment target;

	@UiThread
	public FavouriteTeamFragment_ViewBinding(FavouriteTeamFragment target, View source) {
		this.target = target;

		target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_favourite_team_listview, "field 'mListView'", ListView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_favourite_team_refreshable_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FavouriteTeamFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The fragment calls unbind from onDestroyView; clearing target here makes any second call
		// throw.
		this.target = null;

		target.mListView = null;
		target.mSwipeRefreshLayout = null;
	}
}
