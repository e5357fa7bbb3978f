/*
 * Connects PrivateLeaguesFragment's two swipe layouts and its ListView to views in an inflated
 * layout, and clears them again when the binding is released. The binding keeps the target until
 * unbind, which nulls the three fields. ButterKnife.bind creates this binding and the fragment's
 * onDestroyView calls unbind.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class PrivateLeaguesFragment_ViewBinding implements Unbinder {
  private PrivateLeaguesFragment target;

  @UiThread
  public PrivateLeaguesFragment_ViewBinding(PrivateLeaguesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_private_leagues_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyViewSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_private_leagues_empty_view_swipe_refresh, "field 'emptyViewSwipeRefresh'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_private_leagues_group_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateLeaguesFragment target = this.target;
    // A second unbind call throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.emptyViewSwipeRefresh = null;
    target.mListView = null;
  }
}
