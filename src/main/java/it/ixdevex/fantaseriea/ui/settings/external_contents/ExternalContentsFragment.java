package it.ixdevex.fantaseriea.ui.settings.external_contents;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;

/**
 * Shows an external web page (terms, privacy, rules, prizes, support, system status, quick guide,
 * a player's statistics) in a WebView, with a spinner while the page loads. The URL comes from the
 * host: ExternalContentsActivity reads it from the external contents stored in the preferences,
 * PlayerSelectionActivity builds the statistics one. Links open inside the same view. When no URL
 * is known (the external contents were never fetched) the view says the content is unavailable.
 */
public class ExternalContentsFragment extends BaseFragment {

    public static final String TAG = "ExternalContentsFragment.TAG";

    private static final String ARG_URL = "ExternalContentsFragment.ARG_URL";

    @BindView(R.id.fragment_external_contents_webview)
    WebView contentWebView;

    @BindView(R.id.activity_extcontents_progressbar)
    ProgressBar progressBar;

    Unbinder unbinder;

    private String mUrl;

    public ExternalContentsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of ExternalContentsFragment.
     *
     * @param url the page to show; may be null when it is not known
     * @return A new ExternalContentsFragment instance.
     */
    public static ExternalContentsFragment newInstance(String url) {
        ExternalContentsFragment fragment = new ExternalContentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_external_contents, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mUrl == null || mUrl.isEmpty()) {
            // The message is shown in the page itself, so it stays on screen.
            progressBar.setVisibility(View.GONE);
            String message = TextUtils.htmlEncode(getString(R.string.a_external_contents_unavailable));
            contentWebView.loadDataWithBaseURL(null,
                    "<html><body style=\"padding:16px;font-family:sans-serif;color:#616161\"><p>" + message + "</p></body></html>",
                    "text/html", "UTF-8", null);
            return;
        }

        // The client is set before loadUrl so the first load already drives the spinner.
        contentWebView.setWebViewClient(new ContentsWebViewClient());
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.loadUrl(mUrl);
    }

    @Override
    public void onPause() {
        contentWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        contentWebView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initToolbar() {
        // The hosts keep their own toolbar.
    }

    /**
     * Keeps links in the view and shows the spinner while a page loads.
     */
    private class ContentsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // False lets the WebView load the URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The view may already be unbound when a late page finishes.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
