/*
 * Binds the four views of SubstitutionInProgressFragment. The constructor looks each view up by id
 * in the inflated layout and assigns it to the matching package-private field, and unbind() clears
 * those fields again. unbind() throws on a second call.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.R;

public class SubstitutionInProgressFragment_ViewBinding implements Unbinder {
  private SubstitutionInProgressFragment target;

  @UiThread
  public SubstitutionInProgressFragment_ViewBinding(SubstitutionInProgressFragment target,
      View source) {
    this.target = target;

    // Fails with an exception if the id is absent from the layout or the view is not of the given
    // class; the quoted field name is used in that message.
    target.substitutedPlayerImageView = Utils.findRequiredViewAsType(source, R.id.fragment_substitution_in_progress_player_to_be_substituted_image, "field 'substitutedPlayerImageView'", CircleImageView.class);
    target.substitutedPlayerTextView = Utils.findRequiredViewAsType(source, R.id.fragment_substitution_in_progress_substituted_player_textview, "field 'substitutedPlayerTextView'", TextView.class);
    target.playerToJoinImageView = Utils.findRequiredViewAsType(source, R.id.fragment_substitution_in_progress_player_to_join_the_match_image, "field 'playerToJoinImageView'", CircleImageView.class);
    target.playerToJoinTextView = Utils.findRequiredViewAsType(source, R.id.fragment_substitution_in_progress_player_to_join_the_match_textview, "field 'playerToJoinTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubstitutionInProgressFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind is detected here and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment once unbinding starts.
    this.target = null;

    target.substitutedPlayerImageView = null;
    target.substitutedPlayerTextView = null;
    target.playerToJoinImageView = null;
    target.playerToJoinTextView = null;
  }
}
