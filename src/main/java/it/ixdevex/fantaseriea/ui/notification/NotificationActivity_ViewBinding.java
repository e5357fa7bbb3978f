/*
 * Binds NotificationActivity's views for ButterKnife. The constructor looks up each @BindView id
 * under the given root view and stores it in the matching activity field, and unbind sets those
 * fields back to null. Binding from the activity alone uses its window's decor view as the root.
 */
package it.ixdevex.fantaseriea.ui.notification;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or has
    // the wrong type, so a layout change fails at bind time instead of later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_app_notification_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_app_notification_progressbar, "field 'progressBar'", ProgressBar.class);
    target.notificationAppList = Utils.findRequiredViewAsType(source, R.id.activity_app_notification_list, "field 'notificationAppList'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_notification_refreshable_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.notificationAppList = null;
    target.swipeRefreshLayout = null;
  }
}
