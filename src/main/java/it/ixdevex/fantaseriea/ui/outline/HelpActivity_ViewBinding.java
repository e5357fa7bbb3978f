/*
 * Connects HelpActivity's five view fields to the views with matching ids and later clears them.
 * Each lookup throws, naming the field, when its id is absent or the view has another type. A
 * layout change that drops one of these ids therefore fails at bind time rather than later.
 */
package it.ixdevex.fantaseriea.ui.outline;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import it.ixdevex.fantaseriea.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Searches the activity's whole decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.helpActivityButtonBar = Utils.findRequiredViewAsType(source, R.id.help_activity_button_bar, "field 'helpActivityButtonBar'", LinearLayout.class);
    target.helpPager = Utils.findRequiredViewAsType(source, R.id.help_activity_viewpager, "field 'helpPager'", ViewPager.class);
    target.signInButton = Utils.findRequiredViewAsType(source, R.id.help_activity_sign_in_button, "field 'signInButton'", Button.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.help_activity_sign_up_button, "field 'signUpButton'", Button.class);
    target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.help_activity_viewpager_circles, "field 'mCirclePageIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind is rejected; clearing target first is what makes this check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpActivityButtonBar = null;
    target.helpPager = null;
    target.signInButton = null;
    target.signUpButton = null;
    target.mCirclePageIndicator = null;
  }
}
