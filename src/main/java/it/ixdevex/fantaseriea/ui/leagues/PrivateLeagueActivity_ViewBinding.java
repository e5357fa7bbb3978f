/*
 * Looks up the toolbar view by id under a root view and stores it in the activity's mToolbar
 * field, then clears that field again on unbind.
 */
package it.ixdevex.fantaseriea.ui.leagues;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class PrivateLeagueActivity_ViewBinding implements Unbinder {
  private PrivateLeagueActivity target;

  @UiThread
  public PrivateLeagueActivity_ViewBinding(PrivateLeagueActivity target) {
    // Without an explicit root, the window's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateLeagueActivity_ViewBinding(PrivateLeagueActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_private_league_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateLeagueActivity target = this.target;
    // Calling unbind a second time throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
