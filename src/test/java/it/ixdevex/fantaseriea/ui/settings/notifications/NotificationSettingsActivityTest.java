/*
 * Checks the notification settings screen against a test server. openSettings walks the
 * dashboard's More tab to the settings screen and waits for its six rows. rowOf and switchAt
 * convert between a row's label, its adapter position and its switch. The tests cover three cases:
 * a tap that turns one kind off on the server, a server answer that arrives while the screen is
 * stopped and must show once it returns, and a tap made after the server is closed, where the
 * switch must flip back and a snackbar appear.
 */
package it.ixdevex.fantaseriea.ui.settings.notifications;

import static it.ixdevex.fantaseriea.TestSupport.tapRow;
import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;
import it.ixdevex.fantaseriea.ui.settings.notifications.fragments.NotificationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.GameServer;

/**
 * The notification settings: from the dashboard's More tab the user opens the list of
 * notification kinds, each with its switch as the server keeps it, and a tap turns one off on the
 * server; when the server can't be reached the switch goes back and the user is told.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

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

    /** Dashboard → More tab → "notifications" entry → the settings screen, its rows loaded. */
    private ListView openSettings() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_MORE).select();
        ExpandableListView more = dashboard.findViewById(R.id.fragment_more_expandable_list);
        // The More page's list may not exist yet when the tab is selected, so the condition checks
        // it for null as well as for being shown.
        TestSupport.awaitOnMain(() -> more != null && more.isShown());
        // Group 0, child 0 is converted from a packed position to the flat position tapRow needs,
        // because the group header takes a row of its own.
        tapRow(more, more.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        Activity settings = LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(NotificationSettingsActivity.class, settings.getClass());
        ListView[] list = new ListView[1];
        // The one-element array lets the lambda store the list it finds; the screen counts as
        // loaded once six children are laid out.
        TestSupport.awaitOnMain(() -> (list[0] = settings.findViewById(R.id.fragment_notification_list)) != null
                && list[0].getChildCount() == 6);
        return list[0];
    }

    /** The list position (after the header) of the row showing the text. */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.fragment_notification_list_item_text);
            if (label != null && label.getText().toString().equals(text)) {
                // Returns an adapter position, the child index offset by the first visible
                // position, so tapRow can use it; switchAt undoes the offset.
                return list.getFirstVisiblePosition() + i;
            }
        }
        // Throwing rather than returning -1 makes a missing kind fail here instead of at a later
        // lookup.
        throw new AssertionError("no row " + text);
    }

    private static Switch switchAt(ListView list, int position) {
        // Example: with first visible position 1 and position 3, the switch of child 2 is read, so
        // the row must be laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.fragment_notification_list_item_switch);
    }

    @Test
    public void aTapTurnsANotificationKindOffOnTheServer() throws Exception {
        ListView list = openSettings();
        int challenges = rowOf(list, list.getResources().getString(R.string.notification_new_challenge_desc));
        // The new-challenge kind starts on, as the server keeps it.
        assertTrue(switchAt(list, challenges).isChecked());

        tapRow(list, challenges);
        // the row is redrawn off once the list lays out again
        TestSupport.awaitOnMain(() -> !server.state().getNotificationSettings("marco").get("NEW_CHALLENGE")
                && !switchAt(list, challenges).isChecked());
        // Only the tapped kind changes; the new-match kind stays on.
        assertTrue(server.state().getNotificationSettings("marco").get("NEW_MATCH"));
    }

    @Test
    public void anAnswerThatComesWhileTheScreenIsInTheBackgroundIsShownOnReturn() throws Exception {
        // Signs in first so that the settings screen has a user to load for.
        signInToDashboard("marco");
        // the user opens the settings and leaves the app before the server answers
        ActivityController<NotificationSettingsActivity> screen = Robolectric.buildActivity(NotificationSettingsActivity.class)
                .create().start().resume().pause().stop();
        // While the screen is stopped, the test waits for its fragment to be attached, so the
        // answer has to be kept until the screen comes back.
        TestSupport.awaitOnMain(() -> screen.get().getSupportFragmentManager().findFragmentByTag(NotificationFragment.TAG) != null);

        // Brought back to the front, the screen must still fill the list from the answer it
        // received while stopped.
        screen.start().resume().visible();
        ListView list = screen.get().findViewById(R.id.fragment_notification_list);
        TestSupport.awaitOnMain(() -> list.getChildCount() == 6);
        // The controller built here is run through to destroy, so this screen's lifecycle ends
        // within the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void withoutTheServerTheSwitchGoesBackAndTheUserIsTold() throws Exception {
        ListView list = openSettings();
        int matches = rowOf(list, list.getResources().getString(R.string.notification_new_match_desc));
        // The server is closed only after the list has loaded, so only the tap's request fails.
        server.close();

        tapRow(list, matches);
        // The snackbar is looked for inside the activity's content view.
        View content = ((Activity) list.getContext()).findViewById(android.R.id.content);
        TestSupport.awaitOnMain(() -> switchAt(list, matches).isChecked()
                && content.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // The server's state is still readable after close, and the kind is unchanged.
        assertTrue(server.state().getNotificationSettings("marco").get("NEW_MATCH"));
    }
}
