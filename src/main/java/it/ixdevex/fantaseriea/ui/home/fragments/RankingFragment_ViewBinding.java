/*
 * Binds the header and list views of the ranking layout to a RankingFragment, and clears them
 * again. The constructor looks up each view id under the given root with
 * Utils.findRequiredViewAsType, which casts the view to the field's type and fails with the field
 * name when the view is missing or has the wrong type. unbind sets the same nine fields back to
 * null. The fragment reference held between the two calls makes a second unbind throw.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class RankingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind, which marks the binding as cleared.
   */
  private RankingFragment target;

  @UiThread
  public RankingFragment_ViewBinding(RankingFragment target, View source) {
    this.target = target;

    // Fragment code reads these fields, so this lookup must cover every @BindView field it uses;
    // one missing id fails the whole binding.
    target.userPositionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_user_position_textview, "field 'userPositionTextView'", TextView.class);
    target.userPositionVariationTextView = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_user_position_variation_textview, "field 'userPositionVariationTextView'", TextView.class);
    target.userScoreTextView = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_user_score_textview, "field 'userScoreTextView'", TextView.class);
    target.userTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_user_teamname_textview, "field 'userTeamNameTextView'", TextView.class);
    target.userScoreTrendImageView = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_user_score_trend, "field 'userScoreTrendImageView'", ImageView.class);
    target.userTeamBadgeImageView = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_user_badge_imageview, "field 'userTeamBadgeImageView'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_listview, "field 'mListView'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_refreshable_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.topElementLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_ranking_top_layout, "field 'topElementLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingFragment target = this.target;
    // Throws on a second call instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call stops at the check above.
    this.target = null;

    target.userPositionTextView = null;
    target.userPositionVariationTextView = null;
    target.userScoreTextView = null;
    target.userTeamNameTextView = null;
    target.userScoreTrendImageView = null;
    target.userTeamBadgeImageView = null;
    target.mListView = null;
    target.swipeRefreshLayout = null;
    target.topElementLinearLayout = null;
  }
}
