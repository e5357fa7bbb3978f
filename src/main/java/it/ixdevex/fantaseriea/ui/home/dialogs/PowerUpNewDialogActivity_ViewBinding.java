/*
 * Connects PowerUpNewDialogActivity's five annotated fields to their views by resource id, and
 * sets them back to null on unbind. Binding happens once in a constructor, and unbind may be
 * called only once per binding.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;

public class PowerUpNewDialogActivity_ViewBinding implements Unbinder {
  private PowerUpNewDialogActivity target;

  @UiThread
  public PowerUpNewDialogActivity_ViewBinding(PowerUpNewDialogActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerUpNewDialogActivity_ViewBinding(PowerUpNewDialogActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_dialog_viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_dialog_sliding_tabs, "field 'tabLayout'", TabLayout.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.activity_dialog_close_image, "field 'closeImage'", ImageView.class);
    target.activityDashboardToolbar = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_toolbar, "field 'activityDashboardToolbar'", Toolbar.class);
    target.activityDialogPowerupAppBar = Utils.findRequiredViewAsType(source, R.id.activity_dialog_powerup_app_bar, "field 'activityDialogPowerupAppBar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerUpNewDialogActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.closeImage = null;
    target.activityDashboardToolbar = null;
    target.activityDialogPowerupAppBar = null;
  }
}
