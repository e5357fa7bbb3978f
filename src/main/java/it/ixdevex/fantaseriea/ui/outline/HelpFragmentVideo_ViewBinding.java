/*
 * Binds HelpFragmentVideo's video field to the FrameLayout with id video_frame inside the view
 * passed as source, and nulls it on unbind. It has no single-argument constructor, so it needs the
 * fragment's inflated view.
 */
package it.ixdevex.fantaseriea.ui.outline;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class HelpFragmentVideo_ViewBinding implements Unbinder {
  private HelpFragmentVideo target;

  @UiThread
  public HelpFragmentVideo_ViewBinding(HelpFragmentVideo target, View source) {
    this.target = target;

    target.video = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'video'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragmentVideo target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video = null;
  }
}
