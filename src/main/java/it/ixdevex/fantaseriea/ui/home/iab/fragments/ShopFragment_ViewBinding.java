/*
 * ButterKnife binding for ShopFragment: the constructor finds the product ListView in the given
 * root view and assigns it to the fragment's field, and unbind sets that field back to null.
 */
package it.ixdevex.fantaseriea.ui.home.iab.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  @UiThread
  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    target.productsList = Utils.findRequiredViewAsType(source, R.id.fragment_shop_products_list, "field 'productsList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productsList = null;
  }
}
