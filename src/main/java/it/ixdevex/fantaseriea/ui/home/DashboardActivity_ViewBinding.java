/*
 * Binds the dashboard's toolbar, tab layout, badge logo, pager, progress bar and progress holder
 * to DashboardActivity fields by view id, and clears them again on unbind. The constructor must
 * run after the layout is inflated, and unbind may be called only once.
 */
package it.ixdevex.fantaseriea.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.view.NotificationIndicatorView;

public class DashboardActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null while the binding is active; unbind sets it to null to detect a second call.
     */
    private DashboardActivity target;

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target)
    {
        // Without an explicit source view, lookups start from the window's decor view, so the
        // content view has to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted field name appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_toolbar, "field 'mToolbar'", Toolbar.class);
        target.activityTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_sliding_tabs, "field 'activityTabLayout'", TabLayout.class);
        target.toolbarBadgeLogo = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_toolbar_badge_logo, "field 'toolbarBadgeLogo'", NotificationIndicatorView.class);
        target.dashboardPager = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_viewpager, "field 'dashboardPager'", ViewPager.class);
        target.toolbarProgress = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_progressbar, "field 'toolbarProgress'", ProgressBar.class);
        target.progressbarHolder = Utils.findRequiredViewAsType(source, R.id.activity_dashboard_progressbar_holder, "field 'progressbarHolder'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DashboardActivity target = this.target;

        // A second unbind fails fast rather than silently clearing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // The view fields are nulled so the activity no longer holds views after unbinding.
        target.mToolbar = null;
        target.activityTabLayout = null;
        target.toolbarBadgeLogo = null;
        target.dashboardPager = null;
        target.toolbarProgress = null;
        target.progressbarHolder = null;
    }
}
