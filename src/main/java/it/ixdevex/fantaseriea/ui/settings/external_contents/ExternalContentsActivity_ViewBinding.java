/*
 * Links ExternalContentsActivity's mToolbar to the Toolbar with id
 * activity_external_contents_toolbar and releases it on unbind. The lookup throws, naming the
 * field, when the id is missing or belongs to another view type.
 */
package it.ixdevex.fantaseriea.ui.settings.external_contents;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class ExternalContentsActivity_ViewBinding implements Unbinder {
  private ExternalContentsActivity target;

  @UiThread
  public ExternalContentsActivity_ViewBinding(ExternalContentsActivity target) {
    // Using the decor view means setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExternalContentsActivity_ViewBinding(ExternalContentsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_external_contents_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalContentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
