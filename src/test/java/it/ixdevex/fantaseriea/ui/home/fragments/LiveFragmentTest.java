package it.ixdevex.fantaseriea.ui.home.fragments;

import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.ViewPager;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * The dashboard's Live tab: a WebView on the live page of the game's site; once that page
 * has loaded, a plain http link the user taps leaves for the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void theLiveTabShowsTheLivePageAndOpensItsLinksInTheBrowser() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        ViewPager pager = dashboard.findViewById(R.id.activity_dashboard_viewpager);
        pager.setCurrentItem(DashboardPagerAdapter.PAGE_LIVE);
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = dashboard.findViewById(R.id.live_fragment_webview);
        String url = dashboard.getString(R.string.live_fragment_webview_endpoint);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page the WebView shows: the live page the game's site serves.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Diretta</h1>"));
        }

        // The engine reports the load to the fragment's client; after it, a tapped link opens the browser.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.esempio.it/risultati"));
        Intent browser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.esempio.it/risultati", browser.getDataString());
        // While a page is still loading (e.g. its redirects), the WebView keeps the URL itself.
        client.onPageStarted(web, url, null);
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.esempio.it/altro"));
    }
}
