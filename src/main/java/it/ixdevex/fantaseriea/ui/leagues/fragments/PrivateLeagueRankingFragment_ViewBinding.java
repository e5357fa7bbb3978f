/*
 * Connects PrivateLeagueRankingFragment's two annotated fields to its inflated view. The
 * constructor looks up the swipe refresh layout and list by id and assigns them, failing with the
 * field name in the message when a view is missing or of the wrong type. unbind nulls both fields
 * again.
 */
package it.ixdevex.fantaseriea.ui.leagues.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class PrivateLeagueRankingFragment_ViewBinding implements Unbinder {
  private PrivateLeagueRankingFragment target;

  @UiThread
  public PrivateLeagueRankingFragment_ViewBinding(PrivateLeagueRankingFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_private_league_ranking_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_private_leagues_ranking_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateLeagueRankingFragment target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mListView = null;
  }
}
