package it.ixdevex.fantaseriea.ui.authentication;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

/**
 * Binds the toolbar and the progress overlay of AccessActivity and releases them in unbind.
 * Written by hand in the style of the generated bindings, as ButterKnife's compiler is not used.
 */
public class AccessActivity_ViewBinding implements Unbinder {
  private AccessActivity target;

  @UiThread
  public AccessActivity_ViewBinding(AccessActivity target) {
    // Looks views up in the whole window, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccessActivity_ViewBinding(AccessActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_access_toolbar, "field 'mToolbar'", Toolbar.class);
    target.progressBarHolder = Utils.findRequiredViewAsType(source, R.id.activity_access_progressbar_holder, "field 'progressBarHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.progressBarHolder = null;
  }
}
