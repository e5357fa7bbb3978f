/*
 * Unbinder for LiveFragment: the constructor finds the WebView and the ProgressBar by id in the
 * given view and stores them in the fragment's fields, and unbind sets those fields back to null.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  @UiThread
  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    target.liveWebview = Utils.findRequiredViewAsType(source, R.id.live_fragment_webview, "field 'liveWebview'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.live_fragment_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // Each instance unbinds once; a second call throws, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveWebview = null;
    target.progressBar = null;
  }
}
