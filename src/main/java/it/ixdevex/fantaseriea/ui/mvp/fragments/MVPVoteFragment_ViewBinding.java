/*
 * Binds each of the fragment's eight view fields to the matching view in the inflated layout,
 * looked up by id, when ButterKnife.bind is called in onCreateView. Each lookup requires that the
 * view exists and has the expected type; otherwise binding throws. unbind sets every bound field
 * back to null and clears the stored target, so the fragment no longer holds views after
 * onDestroyView.
 */
package it.ixdevex.fantaseriea.ui.mvp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.view.MVPGridView;

public class MVPVoteFragment_ViewBinding implements Unbinder {
  private MVPVoteFragment target;

  @UiThread
  public MVPVoteFragment_ViewBinding(MVPVoteFragment target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_mvp_vote_title, "field 'titleTextView'", TextView.class);
    target.mvpGridView = Utils.findRequiredViewAsType(source, R.id.fragment_mvp_vote_gridview, "field 'mvpGridView'", MVPGridView.class);
    target.manOfTheMatchLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mvp_vote_man_of_the_match_layout, "field 'manOfTheMatchLayout'", RelativeLayout.class);
    target.homeTeamBadgeImageView = Utils.findRequiredViewAsType(source, R.id.fragment_mvp_vote_home_team_badge, "field 'homeTeamBadgeImageView'", ImageView.class);
    target.awayTeamBadgeImageView = Utils.findRequiredViewAsType(source, R.id.fragment_mvp_vote_away_team_badge, "field 'awayTeamBadgeImageView'", ImageView.class);
    target.homeTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_mvp_vote_home_team_name, "field 'homeTeamNameTextView'", TextView.class);
    target.awayTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_mvp_vote_away_team_name, "field 'awayTeamNameTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_mvp_vote_subtitle, "field 'subtitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MVPVoteFragment target = this.target;
    // A second call finds the target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.mvpGridView = null;
    target.manOfTheMatchLayout = null;
    target.homeTeamBadgeImageView = null;
    target.awayTeamBadgeImageView = null;
    target.homeTeamNameTextView = null;
    target.awayTeamNameTextView = null;
    target.subtitleTextView = null;
  }
}
