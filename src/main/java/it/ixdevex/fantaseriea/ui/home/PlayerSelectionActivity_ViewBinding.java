/*
 * Binds PlayerSelectionActivity's toolbar and progress bar by view id and clears both on unbind.
 * The constructor must run after the layout is inflated, and unbind may be called only once.
 */
package it.ixdevex.fantaseriea.ui.home;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class PlayerSelectionActivity_ViewBinding implements Unbinder
{
    private PlayerSelectionActivity target;

    @UiThread
    public PlayerSelectionActivity_ViewBinding(PlayerSelectionActivity target)
    {
        // Without an explicit source view, lookups start from the decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayerSelectionActivity_ViewBinding(PlayerSelectionActivity target, View source)
    {
        this.target = target;

        // Throws if either id is missing from the layout or has an unexpected view type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_player_selection_toolbar, "field 'mToolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_player_selection_progressbar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PlayerSelectionActivity target = this.target;

        // target is nulled on the first unbind, so a repeated call throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mToolbar = null;
        target.progressBar = null;
    }
}
