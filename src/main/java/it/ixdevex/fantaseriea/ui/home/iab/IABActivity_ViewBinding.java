/*
 * Binds the close button of IABActivity by id. The one-argument constructor searches the
 * activity's decor view, and unbind() clears the field and throws if it is called again.
 */
package it.ixdevex.fantaseriea.ui.home.iab;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class IABActivity_ViewBinding implements Unbinder {
  private IABActivity target;

  @UiThread
  public IABActivity_ViewBinding(IABActivity target) {
    // The decor view is the root of the whole window, so any view set through setContentView can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IABActivity_ViewBinding(IABActivity target, View source) {
    this.target = target;

    target.closeButton = Utils.findRequiredViewAsType(source, R.id.activity_iab_close_image, "field 'closeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IABActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
  }
}
