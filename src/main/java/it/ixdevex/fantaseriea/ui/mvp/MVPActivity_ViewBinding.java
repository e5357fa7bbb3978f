/*
 * Looks up the MVP screen's content frame, toolbar and loading spinner by id under a root view and
 * assigns them to the activity's fields; unbind clears them again.
 */
package it.ixdevex.fantaseriea.ui.mvp;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class MVPActivity_ViewBinding implements Unbinder {
  private MVPActivity target;

  @UiThread
  public MVPActivity_ViewBinding(MVPActivity target) {
    // Defaults the root to the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MVPActivity_ViewBinding(MVPActivity target, View source) {
    this.target = target;

    // Lookups throw when a view is absent or of another type.
    target.activityMvpContentFrame = Utils.findRequiredViewAsType(source, R.id.activity_mvp_content_frame, "field 'activityMvpContentFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_mvp_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarProgress = Utils.findRequiredViewAsType(source, R.id.activity_mvp_progressbar, "field 'toolbarProgress'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MVPActivity target = this.target;
    // Unbinding twice throws; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityMvpContentFrame = null;
    target.toolbar = null;
    target.toolbarProgress = null;
  }
}
