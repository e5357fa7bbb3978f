/*
 * ButterKnife binding for ShopIntroFragment: the constructor finds the enter Button in the given
 * root view and assigns it to the fragment's field, and unbind sets that field back to null.
 */
package it.ixdevex.fantaseriea.ui.home.iab.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class ShopIntroFragment_ViewBinding implements Unbinder {
  private ShopIntroFragment target;

  @UiThread
  public ShopIntroFragment_ViewBinding(ShopIntroFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a Button.
    target.enterButton = Utils.findRequiredViewAsType(source, R.id.fragment_shop_intro_enter_button, "field 'enterButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterButton = null;
  }
}
