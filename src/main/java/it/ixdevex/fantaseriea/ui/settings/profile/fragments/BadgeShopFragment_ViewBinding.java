/*
 * Wires BadgeShopFragment's swipe layout and grid fields to the views with those ids under the
 * given root, and nulls both fields on unbind.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.fragments;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class BadgeShopFragment_ViewBinding implements Unbinder {
  private BadgeShopFragment target;

  @UiThread
  public BadgeShopFragment_ViewBinding(BadgeShopFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id or wrong view type fails here at bind time rather than later
    // at first use.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_badge_shop_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.shopGridView = Utils.findRequiredViewAsType(source, R.id.fragment_badge_shop_gridview, "field 'shopGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeShopFragment target = this.target;
    // Unbinding twice throws, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.shopGridView = null;
  }
}
