/*
 * Finds the fragment's ListView by id in the inflated view and stores it in mListView. unbind sets
 * it back to null and works only once; a second call throws IllegalStateException.
 */
package it.ixdevex.fantaseriea.ui.settings.notifications.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    // Throws if the layout has no ListView with this id.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_notification_list, "field 'mListView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
