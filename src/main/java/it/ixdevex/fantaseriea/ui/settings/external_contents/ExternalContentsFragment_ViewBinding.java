/*
 * Fills ExternalContentsFragment's WebView and ProgressBar fields from the fragment's inflated
 * view, and nulls them again on unbind. Only the source constructor exists, so the fragment binds
 * against the view it inflated, and both ids must be in that layout.
 */
package it.ixdevex.fantaseriea.ui.settings.external_contents;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixdevex.fantaseriea.R;

public class ExternalContentsFragment_ViewBinding implements Unbinder {
  private ExternalContentsFragment target;

  @UiThread
  public ExternalContentsFragment_ViewBinding(ExternalContentsFragment target, View source) {
    this.target = target;

    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.fragment_external_contents_webview, "field 'contentWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_extcontents_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalContentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind fails the null check instead of
    // running again.
    this.target = null;

    target.contentWebView = null;
    target.progressBar = null;
  }
}
