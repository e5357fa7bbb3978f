/*
 * Connects PowerUpsDialogFragment's five view fields to views found by id under the root view
 * passed in, and clears them on unbind. A binding is used once: it is created after inflation and
 * unbound when the view goes away.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class PowerUpsDialogFragment_ViewBinding implements Unbinder {
  private PowerUpsDialogFragment target;

  @UiThread
  public PowerUpsDialogFragment_ViewBinding(PowerUpsDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a ListView; the quoted field name is used in
    // the error.
    target.powerUpsListView = Utils.findRequiredViewAsType(source, R.id.fragment_power_ups_dialog_listview, "field 'powerUpsListView'", ListView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.fragment_power_ups_dialog_ok_button, "field 'okButton'", Button.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragment_power_ups_dialog_back_image, "field 'backArrow'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.fragment_power_ups_dialog_webview, "field 'mWebView'", WebView.class);
    target.innerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_power_ups_dialog_inner_relative, "field 'innerRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerUpsDialogFragment target = this.target;
    // Calling unbind twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after its view is destroyed.
    target.powerUpsListView = null;
    target.okButton = null;
    target.backArrow = null;
    target.mWebView = null;
    target.innerRelativeLayout = null;
  }
}
