/*
 * Binds the views of the screen that shows a user's challenge squad onto the activity's fields by
 * view id. These are a pull-to-refresh layout, a team header with logo, names, position and a
 * position-change indicator, accept, reject and challenge buttons, a label, fifteen player views
 * arranged as a formation, a toolbar and a progress bar. Construction performs every lookup at
 * once, and unbind sets each of those fields back to null. A binding can be unbound only once,
 * because it drops its activity reference before clearing the fields and a second call throws.
 */
package it.ixdevex.fantaseriea.ui.challenge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.view.PlayerView;

public class UserChallengeSquadActivity_ViewBinding implements Unbinder {
  private UserChallengeSquadActivity target;

  @UiThread
  public UserChallengeSquadActivity_ViewBinding(UserChallengeSquadActivity target) {
    // Searching the decor view covers the whole window, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserChallengeSquadActivity_ViewBinding(UserChallengeSquadActivity target, View source) {
    // The activity is kept only so that unbind can reach its fields later.
    this.target = target;

    // Every lookup fails immediately when its id is absent or the view is not of the requested
    // class, and the quoted field name appears in the error, so the layout must contain all of
    // these views.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_challenge_user_squad_swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The header views use ids that begin with fragment_home_header, and the layout shown must
    // define them under exactly these ids.
    target.teamLogo = Utils.findRequiredViewAsType(source, R.id.fragment_home_team_logo_imageview, "field 'teamLogo'", ImageView.class);
    target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_home_header_team_name_textview, "field 'teamNameTextView'", TextView.class);
    target.userFullNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_home_header_user_name_textview, "field 'userFullNameTextView'", TextView.class);
    target.teamPositionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_home_header_view_team_position_textview, "field 'teamPositionTextView'", TextView.class);
    target.teamPositionVariationTextView = Utils.findRequiredViewAsType(source, R.id.fragment_home_header_view_team_position_variation_textview, "field 'teamPositionVariationTextView'", TextView.class);
    // Three separate images are bound for a rise, a fall and no change in position.
    target.teamPositionVariationUpImageView = Utils.findRequiredViewAsType(source, R.id.fragment_home_header_view_team_position_variation_imageview_above, "field 'teamPositionVariationUpImageView'", ImageView.class);
    target.teamPositionVariationDownImageView = Utils.findRequiredViewAsType(source, R.id.fragment_home_header_view_team_position_variation_imageview_below, "field 'teamPositionVariationDownImageView'", ImageView.class);
    target.teamPositionVariationStableImageView = Utils.findRequiredViewAsType(source, R.id.fragment_home_header_view_team_position_variation_imageview_stable, "field 'teamPositionVariationStableImageView'", ImageView.class);
    // These button ids are the same ones a challenge list row uses, but here they are looked up in
    // the activity's own layout.
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'acceptButton'", Button.class);
    target.rejectButton = Utils.findRequiredViewAsType(source, R.id.reject_button, "field 'rejectButton'", Button.class);
    target.challengeButton = Utils.findRequiredViewAsType(source, R.id.challenge_button, "field 'challengeButton'", Button.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    // Fifteen player slots follow, each with its own id and field: three forwards, five
    // midfielders, six defenders and a goalkeeper.
    target.fwdLeft = Utils.findRequiredViewAsType(source, R.id.formation_view_forward_left_playerview, "field 'fwdLeft'", PlayerView.class);
    target.fwdCenter = Utils.findRequiredViewAsType(source, R.id.formation_view_forward_center_playerview, "field 'fwdCenter'", PlayerView.class);
    target.fwdRight = Utils.findRequiredViewAsType(source, R.id.formation_view_forward_right_playerview, "field 'fwdRight'", PlayerView.class);
    // Five midfield slots run from left to right through left-centre, centre and right-centre.
    target.midLeft = Utils.findRequiredViewAsType(source, R.id.formation_view_midfielder_left_playerview, "field 'midLeft'", PlayerView.class);
    target.midLeftCenter = Utils.findRequiredViewAsType(source, R.id.formation_view_midfielder_left_center_playerview, "field 'midLeftCenter'", PlayerView.class);
    target.midCenter = Utils.findRequiredViewAsType(source, R.id.formation_view_midfielder_center_playerview, "field 'midCenter'", PlayerView.class);
    target.midRightCenter = Utils.findRequiredViewAsType(source, R.id.formation_view_midfielder_right_center_playerview, "field 'midRightCenter'", PlayerView.class);
    target.midRight = Utils.findRequiredViewAsType(source, R.id.formation_view_midfielder_right_playerview, "field 'midRight'", PlayerView.class);
    // Six defence slots, with two centre positions between the left-centre and right-centre ones.
    target.defLeft = Utils.findRequiredViewAsType(source, R.id.formation_view_defender_left_playerview, "field 'defLeft'", PlayerView.class);
    target.defLeftCenter = Utils.findRequiredViewAsType(source, R.id.formation_view_defender_left_center_playerview, "field 'defLeftCenter'", PlayerView.class);
    target.defCenterLeft = Utils.findRequiredViewAsType(source, R.id.formation_view_defender_center_left_playerview, "field 'defCenterLeft'", PlayerView.class);
    target.defCenterRight = Utils.findRequiredViewAsType(source, R.id.formation_view_defender_center_right_playerview, "field 'defCenterRight'", PlayerView.class);
    target.defRightCenter = Utils.findRequiredViewAsType(source, R.id.formation_view_defender_right_center_playerview, "field 'defRightCenter'", PlayerView.class);
    target.defRight = Utils.findRequiredViewAsType(source, R.id.formation_view_defender_righ_playerview, "field 'defRight'", PlayerView.class);
    target.gk = Utils.findRequiredViewAsType(source, R.id.formation_view_goalkeeper_playerview, "field 'gk'", PlayerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_challenge_user_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_challenge_user_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChallengeSquadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference before clearing the fields makes a second unbind hit the
    // check above and throw, instead of clearing again.
    this.target = null;

    // Fields are cleared in the order they were bound, so none of the bound views stays reachable
    // through these fields after unbind.
    target.swipeRefreshLayout = null;
    target.teamLogo = null;
    target.teamNameTextView = null;
    target.userFullNameTextView = null;
    target.teamPositionTextView = null;
    target.teamPositionVariationTextView = null;
    target.teamPositionVariationUpImageView = null;
    target.teamPositionVariationDownImageView = null;
    target.teamPositionVariationStableImageView = null;
    target.acceptButton = null;
    target.rejectButton = null;
    target.challengeButton = null;
    target.label = null;
    target.fwdLeft = null;
    target.fwdCenter = null;
    target.fwdRight = null;
    target.midLeft = null;
    target.midLeftCenter = null;
    target.midCenter = null;
    target.midRightCenter = null;
    target.midRight = null;
    target.defLeft = null;
    target.defLeftCenter = null;
    target.defCenterLeft = null;
    target.defCenterRight = null;
    target.defRightCenter = null;
    target.defRight = null;
    target.gk = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
