/*
 * Finds the activity's content frame and toolbar by id and stores them in its fields, then sets
 * them back to null on unbind. findRequiredViewAsType throws, naming the field, when a view is
 * missing or has another type, so a layout mismatch shows up when binding happens.
 */
package it.ixdevex.fantaseriea.ui.settings.notifications;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  private NotificationSettingsActivity target;

  @UiThread
  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target) {
    // The one-argument form searches the whole decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target,
      View source) {
    this.target = target;

    target.activityNotificationContentFrame = Utils.findRequiredViewAsType(source, R.id.activity_notification_content_frame, "field 'activityNotificationContentFrame'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_notification_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NotificationSettingsActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call hit the check above.
    this.target = null;

    target.activityNotificationContentFrame = null;
    target.mToolbar = null;
  }
}
