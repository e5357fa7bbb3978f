/*
 * One test walks every entry of the dashboard's More tab and checks the screen each entry starts,
 * and for the help pages the content-type extra. It first fetches the external page links again,
 * so that the links point at this test's server. It keeps the first intent that carries a content
 * type (Premi), launches it, and checks that the WebView loads the prizes page from this server's
 * port.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import static it.ixdevex.fantaseriea.TestSupport.fetchExternalContents;
import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;
import it.ixdevex.fantaseriea.ui.settings.notifications.NotificationSettingsActivity;
import it.ixdevex.fantaseriea.ui.settings.external_contents.ExternalContentsActivity;
import it.ixdevex.fantaseriea.ui.settings.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * The dashboard's More tab: the account entries and the help pages, each opening its
 * screen; a help page shows the game site's page whose link the app fetched at start.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * The stub server for the current test; its port appears in the page URL the test expects at
     * the end.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the links are fetched again, or the fetched links
        // would be missing or would point at no server.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs even after a failure, so no open screen or server remains for the next test.
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void eachEntryOfTheMoreTabOpensItsScreen() throws Exception {
        // The App fetched the page links at its start, before this test's server was up: again now.
        TestSupport.settle(fetchExternalContents());
        DashboardActivity dashboard = signInToDashboard("marco");
        ((ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager)).setCurrentItem(DashboardPagerAdapter.PAGE_MORE);
        // Idling the main looper lets the pager switch and the More fragment's creation finish
        // before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = dashboard.findViewById(R.id.fragment_more_expandable_list);

        // The expected extra values are strings made from this prefix and a suffix, such as
        // "ExternalContentsActivity.CONTENT_TYPE_PRIZES_EXTRA".
        String content = "ExternalContentsActivity.CONTENT_TYPE_";
        // Each row holds the group index, the child index, the label shown, the expected activity,
        // and the expected content-type extra (null for the account entries).
        Object[][] entries = {
                {0, 0, "Notifiche", NotificationSettingsActivity.class, null},
                {0, 1, "Profilo", ProfileActivity.class, null},
                {1, 0, "Premi", ExternalContentsActivity.class, content + "PRIZES_EXTRA"},
                {1, 1, "Assistenza", ExternalContentsActivity.class, content + "SUPPORT_EXTRA"},
                {1, 2, "Regolamento", ExternalContentsActivity.class, content + "REGULATIONS_EXTRA"},
                {1, 3, "Guida rapida", ExternalContentsActivity.class, content + "QUICK_GUIDE_EXTRA"},
                {1, 4, "Termini e condizioni", ExternalContentsActivity.class, content + "TERMS_AND_CONDITIONS_EXTRA"},
                {1, 5, "Privacy", ExternalContentsActivity.class, content + "PRIVACY_EXTRA"},
                {1, 6, "Stato del sistema", ExternalContentsActivity.class, content + "SYSTEM_STATUS_EXTRA"}};
        // The flat count includes group headers: 2 headers plus 2 account rows plus 7 help rows
        // gives 11, which only holds if both groups are expanded.
        assertEquals(2 + 2 + 7, list.getCount());
        Intent prizes = null;
        for (Object[] entry : entries) {
            // Converts (group, child) to a flat index; with both groups expanded, group 1 child 0
            // comes after header 0, its two children and header 1, at flat index 4.
            int flat = list.getFlatListPosition(
                    ExpandableListView.getPackedPositionForChild((Integer) entry[0], (Integer) entry[1]));
            // The adapter's child item is the label string itself, so it can be compared directly
            // with the table.
            assertEquals(entry[2], list.getItemAtPosition(flat));
            list.performItemClick(null, flat, 0);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees the
            // intent its own click started.
            Intent opened = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(((Class<?>) entry[3]).getName(), opened.getComponent().getClassName());
            assertEquals(entry[4], opened.getStringExtra(ExternalContentsActivity.EXTRA_CONTENT_TYPE));
            // Keeps the first help-page intent, which belongs to Premi, for the page check below.
            if (prizes == null && entry[4] != null) {
                prizes = opened;
            }
        }

        Activity page = LauncherTest.launch(prizes);
        WebView web = page.findViewById(R.id.fragment_external_contents_webview);
        // The expected URL holds this server's port, so it proves that the links fetched at the
        // start of the test are the ones in use.
        assertEquals("http://127.0.0.1:" + server.port() + "/pages/prizes.html", shadowOf(web).getLastLoadedUrl());
    }
}
