/*
 * Connects the four bound fields of LeagueOptionsActivity to views found by id, either in the
 * window's decor view or in a given root, and sets them back to null on unbind.
 * Utils.findRequiredViewAsType fails when a required view is missing or has another type, so the
 * layout must contain all four ids.
 */
package it.ixdevex.fantaseriea.ui.leagues;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class LeagueOptionsActivity_ViewBinding implements Unbinder
{
    private LeagueOptionsActivity target;

    @UiThread
    public LeagueOptionsActivity_ViewBinding(LeagueOptionsActivity target)
    {
        // Searches the whole window, so it must run after setContentView has inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeagueOptionsActivity_ViewBinding(LeagueOptionsActivity target, View source)
    {
        this.target = target;

        target.activityLeagueOptionsContentFrame = Utils.findRequiredViewAsType(source, R.id.activity_league_options_content_frame, "field 'activityLeagueOptionsContentFrame'", FrameLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_league_options_toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_league_options_toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_league_options_progressbar, "field 'progressBar'", ContentLoadingProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        LeagueOptionsActivity target = this.target;
        // Unbinding is allowed only once; the cleared target makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first keeps this binding from holding on to the activity.
        this.target = null;

        target.activityLeagueOptionsContentFrame = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.progressBar = null;
    }
}
