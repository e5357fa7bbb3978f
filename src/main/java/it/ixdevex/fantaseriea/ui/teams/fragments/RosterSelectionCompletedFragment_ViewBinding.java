/*
 * Finds six views in the inflated completed-selection layout and assigns them to the fragment's
 * fields: the two invite buttons, the team name text, the badge image, and the two share images.
 * unbind sets all six fields back to null. The target is nulled on the first unbind, so a second
 * call throws.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class RosterSelectionCompletedFragment_ViewBinding implements Unbinder {
    private RosterSelectionCompletedFragment target;

    @UiThread
    public RosterSelectionCompletedFragment_ViewBinding(RosterSelectionCompletedFragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name when the id is absent or the view has a
        // different type, so a layout missing any of these views fails here.
        target.facebookInviteButton = Utils.findRequiredViewAsType(source, R.id.fragment_roster_selection_completed_invite_friends_facebook_button, "field 'facebookInviteButton'", Button.class);
        target.whatsappInviteButton = Utils.findRequiredViewAsType(source, R.id.fragment_roster_selection_completed_invite_friends_whatsapp_button, "field 'whatsappInviteButton'", Button.class);
        target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_roster_selection_completed_team_name, "field 'teamNameTextView'", TextView.class);
        target.teamBadgeImageView = Utils.findRequiredViewAsType(source, R.id.fragment_roster_selection_completed_badge_image, "field 'teamBadgeImageView'", ImageView.class);
        target.twitterImageView = Utils.findRequiredViewAsType(source, R.id.fragment_roster_selection_completed_twitter_imageview, "field 'twitterImageView'", ImageView.class);
        target.facebookImageView = Utils.findRequiredViewAsType(source, R.id.fragment_roster_selection_completed_facebook_imageview, "field 'facebookImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RosterSelectionCompletedFragment target = this.target;
        // Guards against double unbinding. The fragment's onDestroyView is the caller.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.facebookInviteButton = null;
        target.whatsappInviteButton = null;
        target.teamNameTextView = null;
        target.teamBadgeImageView = null;
        target.twitterImageView = null;
        target.facebookImageView = null;
    }
}
