/*
 * Binds the fragment's pager view: the constructor looks it up in the inflated view and stores it
 * on the target, and unbind clears it once.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class WizardViewPagerFragment_ViewBinding implements Unbinder {
  private WizardViewPagerFragment target;

  @UiThread
  public WizardViewPagerFragment_ViewBinding(WizardViewPagerFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the view is missing or not a ViewPager.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.fragment_wizard_viewpager_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WizardViewPagerFragment target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
  }
}
