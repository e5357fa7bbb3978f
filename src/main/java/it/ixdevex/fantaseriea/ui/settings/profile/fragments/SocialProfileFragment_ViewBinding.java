/*
 * Binds the three views of SocialProfileFragment to its annotated fields. The constructor looks up
 * each id in the inflated layout, and the lookup fails if a view is missing or has the wrong type.
 * unbind sets those fields back to null and drops the target, so a second call throws.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.fragments;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class SocialProfileFragment_ViewBinding implements Unbinder {
  private SocialProfileFragment target;

  @UiThread
  public SocialProfileFragment_ViewBinding(SocialProfileFragment target, View source) {
    this.target = target;

    target.socialNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_social_profile_social_name, "field 'socialNameTextView'", TextView.class);
    target.lineSocialNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_social_profile_line_social_name_textview, "field 'lineSocialNameTextView'", TextView.class);
    target.socialSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_social_profile_line_social_switch, "field 'socialSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialProfileFragment target = this.target;
    // Guards against a second unbind, because the target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.socialNameTextView = null;
    target.lineSocialNameTextView = null;
    target.socialSwitch = null;
  }
}
