/*
 * Binds ProfileActivity's toolbar, progress-bar holder and outer layout fields to the views with
 * those ids, and clears them again on unbind. The one-argument constructor searches the activity
 * window's decor view, while the two-argument one searches any given root.
 */
package it.ixdevex.fantaseriea.ui.settings.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the decor view as root, so the content view must already be set; otherwise the required
    // lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_profile_toolbar, "field 'mToolbar'", Toolbar.class);
    target.progressBarHolder = Utils.findRequiredViewAsType(source, R.id.activity_profile_progressbar_holder, "field 'progressBarHolder'", FrameLayout.class);
    target.externalLayout = Utils.findRequiredViewAsType(source, R.id.activity_profile_external_layout, "field 'externalLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws instead of passing quietly, because the first call nulls the stored
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.progressBarHolder = null;
    target.externalLayout = null;
  }
}
