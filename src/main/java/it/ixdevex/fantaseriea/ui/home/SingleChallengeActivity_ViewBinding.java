/*
 * Binds SingleChallengeActivity's toolbar, pager and tab layout by view id and clears them on
 * unbind. The activity calls ButterKnife.bind after setContentView, so the views exist when these
 * lookups run.
 */
package it.ixdevex.fantaseriea.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;

public class SingleChallengeActivity_ViewBinding implements Unbinder
{

    private SingleChallengeActivity target;

    @UiThread
    public SingleChallengeActivity_ViewBinding(SingleChallengeActivity target)
    {
        // Lookups use the window's decor view when no explicit source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleChallengeActivity_ViewBinding(SingleChallengeActivity target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view type does not match, with the field
        // name in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_single_challenge_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.activity_single_challenge_viewpager, "field 'mPager'", ViewPager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.activity_single_challenge_sliding_tabs, "field 'mTabs'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SingleChallengeActivity target = this.target;

        // A binding can be cleared only once; a second call ends here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mToolbar = null;
        target.mPager = null;
        target.mTabs = null;
    }
}
