/*
 * Shows a live page in a WebView with JavaScript on, loading the address held in a string
 * resource, and ties that WebView to the fragment lifecycle. Views are bound through ButterKnife
 * in onCreateView and released in onDestroyView, while onPause and onResume pause and restart the
 * page and its timers. The inner client records whether the current page has finished loading, and
 * only after that point sends plain http links to an outside app instead of loading them in place.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;

public class LiveFragment extends BaseFragment
{
    /**
     * False from the start of each page load until it finishes; the client reads it to tell links
     * followed during loading apart from links the user opens afterwards.
     */
    private boolean pageCompletedLoading;

    Unbinder unbinder;

    @BindView(R.id.live_fragment_webview)
    WebView liveWebview;

    @BindView(R.id.live_fragment_progressbar)
    ProgressBar progressBar;

    public LiveFragment()
    {
        //Required empty public constructor
    }

    public static LiveFragment newInstance()
    {
        Bundle args = new Bundle();
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_live, container, false);

        // Has to run before onViewCreated touches liveWebview; the returned Unbinder is released
        // in onDestroyView.
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        liveWebview.setWebViewClient(new LiveWebViewClient());
        liveWebview.getSettings().setJavaScriptEnabled(true);
        liveWebview.loadUrl(getResources().getString(R.string.live_fragment_webview_endpoint));
    }

    @Override
    public void onDestroyView() {
        // Blanks the page, stops its timers and destroys the WebView before dropping the
        // reference; the unbind call further down clears the bound fields as well.
        if (liveWebview != null) {
            liveWebview.clearHistory();
            liveWebview.clearCache(true);
            liveWebview.loadUrl("about:blank");
            liveWebview.pauseTimers();
            liveWebview.destroy();
            liveWebview = null;
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initToolbar()
    {
    }

    @Override
    public void onPause()
    {
        liveWebview.onPause();
        liveWebview.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        liveWebview.onResume();
        liveWebview.resumeTimers();
    }

    private class LiveWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Example: an http redirect while the first page is still loading returns false and
            // stays in the WebView. Once the page has finished, an http link starts an ACTION_VIEW
            // activity and returns true, so the WebView does not load it. A null URL or any other
            // scheme always stays in the WebView.
            if (url != null && url.startsWith("http://") && pageCompletedLoading)
            {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            else
            {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageCompletedLoading = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageCompletedLoading = true;
        }
    }
}
