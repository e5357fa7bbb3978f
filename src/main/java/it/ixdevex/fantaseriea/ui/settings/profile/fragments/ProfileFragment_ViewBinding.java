/*
 * Connects ProfileFragment's @BindView fields to views in the inflated layout and later releases
 * them. The constructor looks up each id in source, checks the view's type, and assigns it to the
 * matching field of target. A missing or mistyped view makes it throw, naming the field. unbind
 * sets the same fields back to null and marks the binding as used, so the field list here must
 * match the annotations in ProfileFragment.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class ProfileFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until the first unbind; unbind uses this to detect a repeated
     * call.
     */
    private ProfileFragment target;

    /**
     * Runs on the UI thread; the description string passed with each id appears in the error
     * message when that lookup fails.
     */
    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source)
    {
        this.target = target;

        // Each lookup casts to the stated class, so changing a view's type in the layout without
        // changing the field type fails here at bind time rather than later.
        target.teamBadgeImageView = Utils.findRequiredViewAsType(source, R.id.fragment_profile_header_team_logo_image, "field 'teamBadgeImageView'", ImageView.class);
        target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_profile_header_username_textview, "field 'usernameTextView'", TextView.class);
        target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_profile_header_team_name_textview, "field 'teamNameTextView'", TextView.class);
        target.teamRankingTextView = Utils.findRequiredViewAsType(source, R.id.fragment_profile_header_team_ranking_textview, "field 'teamRankingTextView'", TextView.class);
        target.teamBoardTextView = Utils.findRequiredViewAsType(source, R.id.fragment_profile_header_team_board_textview, "field 'teamBoardTextView'", TextView.class);
        target.favouriteTeamTextView = Utils.findRequiredViewAsType(source, R.id.fragment_profile_item_favourite_team_textview, "field 'favouriteTeamTextView'", TextView.class);
        target.badgesRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_profile_header_badges_recyclerview, "field 'badgesRecyclerView'", RecyclerView.class);
        target.accountModifyItem = Utils.findRequiredViewAsType(source, R.id.fragment_profile_item_account_data_modify_layout, "field 'accountModifyItem'", LinearLayout.class);
        target.favouriteTeamItem = Utils.findRequiredViewAsType(source, R.id.fragment_profile_item_favourite_team_layout, "field 'favouriteTeamItem'", LinearLayout.class);
        target.twitterAccountItem = Utils.findRequiredViewAsType(source, R.id.fragment_profile_item_twitter_account_modify_layout, "field 'twitterAccountItem'", LinearLayout.class);
        target.facebookAccountItem = Utils.findRequiredViewAsType(source, R.id.fragment_profile_item_facebook_account_modify_layout, "field 'facebookAccountItem'", LinearLayout.class);
        target.logoutItem = Utils.findRequiredViewAsType(source, R.id.fragment_profile_item_logout_layout, "field 'logoutItem'", LinearLayout.class);
        target.deleteAccountItem = Utils.findRequiredViewAsType(source, R.id.fragment_profile_item_account_deletion_layout, "field 'deleteAccountItem'", LinearLayout.class);
        target.consensusSwitchCompat = Utils.findRequiredViewAsType(source, R.id.fragment_profile_consensus_switch, "field 'consensusSwitchCompat'", SwitchCompat.class);
        target.badgeModifyItem = Utils.findRequiredViewAsType(source, R.id.fragment_profile_item_modify_badge_layout, "field 'badgeModifyItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ProfileFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks this binding as used up; the local copy still gives access
        // to the fields below.
        this.target = null;

        // Nulling the view fields lets the old view tree be collected after the fragment's view is
        // destroyed, and makes any later use of these fields fail immediately with a
        // NullPointerException.
        target.teamBadgeImageView = null;
        target.usernameTextView = null;
        target.teamNameTextView = null;
        target.teamRankingTextView = null;
        target.teamBoardTextView = null;
        target.favouriteTeamTextView = null;
        target.badgesRecyclerView = null;
        target.accountModifyItem = null;
        target.favouriteTeamItem = null;
        target.twitterAccountItem = null;
        target.facebookAccountItem = null;
        target.logoutItem = null;
        target.deleteAccountItem = null;
        target.consensusSwitchCompat = null;
        target.badgeModifyItem = null;
    }
}
