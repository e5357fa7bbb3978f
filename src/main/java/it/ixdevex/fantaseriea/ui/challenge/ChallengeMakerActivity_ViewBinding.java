/*
 * Binds the challenge maker screen's toolbar, progress bar, challenge list, search list, app bar,
 * pull-to-refresh layout and search view onto the activity's fields by view id, and unbind clears
 * them again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches whatever view it is given. A binding can be unbound only once, since a
 * second call throws.
 */
package it.ixdevex.fantaseriea.ui.challenge;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import it.ixdevex.fantaseriea.R;

public class ChallengeMakerActivity_ViewBinding implements Unbinder {
  private ChallengeMakerActivity target;

  @UiThread
  public ChallengeMakerActivity_ViewBinding(ChallengeMakerActivity target) {
    // Searching the decor view covers the whole window, so every id below is found wherever it
    // sits in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChallengeMakerActivity_ViewBinding(ChallengeMakerActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing from the source or the view has a different
    // type, and the quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_challengemaker_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_challengemaker_progressbar, "field 'progressBar'", ProgressBar.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.activity_challenge_maker_expandable_list, "field 'expandableListView'", ExpandableListView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.activity_challenge_maker_search_list, "field 'searchList'", ListView.class);
    target.activityChallengemakerAppBar = Utils.findRequiredViewAsType(source, R.id.activity_challengemaker_app_bar, "field 'activityChallengemakerAppBar'", AppBarLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_challenge_maker_swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeMakerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared before the fields, so a repeated unbind hits the check
    // above and throws.
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.expandableListView = null;
    target.searchList = null;
    target.activityChallengemakerAppBar = null;
    target.swipeRefreshLayout = null;
    target.searchView = null;
  }
}
