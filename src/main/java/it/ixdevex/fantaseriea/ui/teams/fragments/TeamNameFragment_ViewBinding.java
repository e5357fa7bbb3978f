/*
 * Binds the create-team button and the team-name text field from an inflated layout onto
 * TeamNameFragment fields, and clears both fields on unbind.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class TeamNameFragment_ViewBinding implements Unbinder {
    private TeamNameFragment target;

    @UiThread
    public TeamNameFragment_ViewBinding(TeamNameFragment target, View source) {
        this.target = target;

        // Throws with the quoted field name if the id is missing or the view has the wrong type.
        target.createTeamButton = Utils.findRequiredViewAsType(source, R.id.fragment_team_name_button, "field 'createTeamButton'", Button.class);
        target.teamNameEditText = Utils.findRequiredViewAsType(source, R.id.fragment_team_name_team_edittext, "field 'teamNameEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamNameFragment target = this.target;
        // The target is nulled after the first unbind, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.createTeamButton = null;
        target.teamNameEditText = null;
    }
}
