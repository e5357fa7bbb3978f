/*
 * Binds SubstitutionActivity's toolbar by view id and clears it on unbind, which may be called
 * only once.
 */
package it.ixdevex.fantaseriea.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class SubstitutionActivity_ViewBinding implements Unbinder
{

    private SubstitutionActivity target;

    @UiThread
    public SubstitutionActivity_ViewBinding(SubstitutionActivity target)
    {
        // Uses the decor view as the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubstitutionActivity_ViewBinding(SubstitutionActivity target, View source)
    {
        this.target = target;

        // Throws if the toolbar id is absent or is not a Toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_substitution_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SubstitutionActivity target = this.target;

        // target is nulled on the first unbind, so a repeated call throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mToolbar = null;
    }
}
