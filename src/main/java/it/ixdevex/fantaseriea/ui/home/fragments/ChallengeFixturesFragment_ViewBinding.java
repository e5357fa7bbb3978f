/*
 * Connects a ChallengeFixturesFragment's view fields to the views in its inflated layout, and
 * clears them again later. The constructor looks up each view by id and assigns it to the matching
 * field on the target. The lookup fails if a view is missing or has another type. unbind nulls
 * exactly those fields and can run only once, so the fragment holds no views after its layout is
 * gone.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class ChallengeFixturesFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null means the bindings were already cleared.
   */
  private ChallengeFixturesFragment target;

  @UiThread
  public ChallengeFixturesFragment_ViewBinding(ChallengeFixturesFragment target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source and the view to be of the given class. The
    // quoted field name is used in the exception text when a lookup fails.
    target.previousMatchdayArrowImageView = Utils.findRequiredViewAsType(source, R.id.current_matchday_header_previous_arrow, "field 'previousMatchdayArrowImageView'", ImageView.class);
    target.nextMatchdayArrowImageView = Utils.findRequiredViewAsType(source, R.id.current_matchday_header_next_arrow, "field 'nextMatchdayArrowImageView'", ImageView.class);
    target.matchdayLocalizedDateTextView = Utils.findRequiredViewAsType(source, R.id.current_matchday_header_current_localized_date_textview, "field 'matchdayLocalizedDateTextView'", TextView.class);
    target.matchdayMatchNumberTextView = Utils.findRequiredViewAsType(source, R.id.current_matchday_header_match_number_textview, "field 'matchdayMatchNumberTextView'", TextView.class);
    target.matchdayExpandableListView = Utils.findRequiredViewAsType(source, R.id.fragment_challenge_fixtures_expandable_listview, "field 'matchdayExpandableListView'", ExpandableListView.class);
    target.warningTextView = Utils.findRequiredViewAsType(source, R.id.fragment_challenge_fixtures_warning_textview, "field 'warningTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_challenge_fixtures_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeFixturesFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls mirror the assignments in the constructor one for one. A new bound field needs a
    // line in both places.
    target.previousMatchdayArrowImageView = null;
    target.nextMatchdayArrowImageView = null;
    target.matchdayLocalizedDateTextView = null;
    target.matchdayMatchNumberTextView = null;
    target.matchdayExpandableListView = null;
    target.warningTextView = null;
    target.swipeRefreshLayout = null;
  }
}
