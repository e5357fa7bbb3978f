/*
 * These tests drive the dashboard's Home tab after a real sign-in, against a stub game server that
 * is started before each test and closed after it. Expected figures such as the coin balances come
 * from the server's own state, and one test changes that state (the phase) so that a refresh shows
 * something new. The card tests change data in two places: a dismissal must reach the local
 * ActiveAndroid table, and a tap must either open a dialog or move the dashboard's pager. Each
 * test waits on the main thread for the fragment's asynchronous refreshes before it asserts.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import static it.ixdevex.fantaseriea.TestSupport.text;
import static it.ixdevex.fantaseriea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.persistence.HomeNotifications;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServer;

/**
 * The dashboard's Home tab for a signed-in seed user: the header with team,
 * ranking and balances, the pull-to-refresh that follows the matchday into its live phase, and the
 * featured cards that can be dismissed or tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The stub server for the current test; its state gives the expected balances and accepts the
     * phase change.
     */
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test, so one test's changes, such as the LIVE phase or a
        // dismissed card, never reach another test.
        server = TestSupport.startServer();
    }

    @After
    public void closeScreensAndServer() {
        // JUnit runs this even when a test fails, so the screens and the server never leak into
        // the next test.
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void homeShowsTheTeamAndARefreshFollowsTheMatchdayLive() throws Exception {
        // The local helper also waits until the featured cards have loaded, so the header is
        // already filled in.
        DashboardActivity dashboard = signInToDashboard("marco");
        View header = dashboard.findViewById(R.id.fragment_home_header_layout);
        View balances = dashboard.findViewById(R.id.fragment_home_balance_custombalanceheader);

        List<String> shown = texts(header);
        assertTrue(shown.contains("Ciabatte Volanti"));
        assertTrue(shown.contains("marco"));
        assertEquals("4", text(header, R.id.fragment_home_header_view_team_position_textview));
        // The balances are read from the server rather than written as literals, so these checks
        // follow whatever the seed holds.
        assertEquals(String.valueOf(server.state().getTimcoins("marco")),
                text(balances, R.id.custom_balance_header_tim_coin_amount));
        // The spendable Fantabit: the balance less the eleven deployed for matchday 4, what is left.
        assertEquals(String.valueOf(server.state().getFantabits("marco")),
                text(balances, R.id.custom_balance_header_fb_amount));
        assertEquals("Giornata 4", text(dashboard.findViewById(R.id.fragment_home_match_list),
                R.id.current_matchday_header_match_number_textview));
        View realGames = dashboard.findViewById(R.id.fragment_home_list_header_real_games_layout);
        // Before the LIVE phase the real-games section is hidden, which makes the later VISIBLE
        // check meaningful.
        assertEquals(View.GONE, realGames.getVisibility());

        // The games start: a pull to refresh shows the matchday's real games.
        server.state().setPhase("LIVE");
        // The fragment's refresh handler is called directly in place of a swipe gesture.
        homeFragment(dashboard).onRefresh();
        // The refresh is answered asynchronously, so the test waits for the section to appear
        // instead of checking at once.
        TestSupport.awaitOnMain(() -> realGames.getVisibility() == View.VISIBLE);
        RecyclerView games = dashboard.findViewById(R.id.real_games_recyclerview);
        assertEquals(3, games.getAdapter().getItemCount());
        // rows binds every adapter position, including rows outside the visible area, so the check
        // holds wherever that match sits in the list.
        assertTrue(rows(games).contains("Internazionale - Juventus"));
    }

    @Test
    public void aFeaturedCardIsDismissedAndAnAlertCardOpensItsMessage() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        RecyclerView cards = dashboard.findViewById(R.id.featured_notifications_recyclerview);
        // The seed user starts with three featured cards.
        assertEquals(3, cards.getAdapter().getItemCount());

        card(cards, "Gioca con gli amici").findViewById(R.id.featured_notification_new_dismiss).performClick();
        // Dismissing removes the card from the adapter, so the count drops from 3 to 2.
        TestSupport.awaitOnMain(() -> cards.getAdapter().getItemCount() == 2);
        // The dismissal must also be saved locally: the row with hid "hn-leghe" now has dismissed
        // set; if no row matches, executeSingle gives null and the next line fails.
        HomeNotifications dismissed = new Select().from(HomeNotifications.class).where("hid = ?", "hn-leghe").executeSingle();
        assertTrue(dismissed.dismissed);

        card(cards, "Manutenzione").performClick();
        // Tapping an alert card opens a dialog rather than a screen; the latest dialog Robolectric
        // recorded is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.contains("Manutenzione"));
        assertTrue(shown.contains("Domenica tra le 2 e le 3 il servizio potrebbe essere lento per una breve manutenzione."));
    }

    @Test
    public void theLeaguesCardOpensThePrivateLeagues() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        RecyclerView cards = dashboard.findViewById(R.id.featured_notifications_recyclerview);

        card(cards, "Gioca con gli amici").performClick();
        // Runs the pending main-thread work so that the pager switch and the fragment transactions
        // it starts are complete before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = dashboard.findViewById(R.id.activity_dashboard_viewpager);
        // The card moves the dashboard to pager page 1, and inside it to the second sub-tab (index
        // 1) of the challenge tabs.
        assertEquals(1, pager.getCurrentItem());
        TabLayout challengeTabs = dashboard.findViewById(R.id.fragment_challenges_tabs);
        assertEquals(1, challengeTabs.getSelectedTabPosition());
    }

    /** Signs in on the sign-in screen as a user does, then opens the dashboard it leads to. */
    private DashboardActivity signInToDashboard(String login) {
        DashboardActivity dashboard = TestSupport.signInToDashboard(login);
        // Home refreshes on resume; its featured cards are the last thing it fills in.
        RecyclerView cards = dashboard.findViewById(R.id.featured_notifications_recyclerview);
        TestSupport.awaitOnMain(() -> cards.getAdapter().getItemCount() > 0);
        return dashboard;
    }

    /**
     * Returns the first HomeFragment the activity's fragment manager holds, and fails the test
     * with an AssertionError if there is none.
     */
    private static HomeFragment homeFragment(DashboardActivity dashboard) {
        for (androidx.fragment.app.Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no Home tab");
    }

    /** The featured card with that title, scrolled into view. */
    private static View card(RecyclerView cards, String title) {
        // A RecyclerView only creates holders for positions that are laid out, so each position is
        // scrolled to and awaited before its title is read.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            int position = i;
            cards.scrollToPosition(position);
            TestSupport.awaitOnMain(() -> cards.findViewHolderForAdapterPosition(position) != null);
            View item = cards.findViewHolderForAdapterPosition(position).itemView;
            if (title.equals(((TextView) item.findViewById(R.id.featured_notification_new_title)).getText().toString())) {
                // Returns the card view inside the item, not the item root, because the click
                // handlers tested here are on the card.
                return item.findViewById(R.id.featured_notification_new_card);
            }
        }
        // Reached only if no position's title equals the given title.
        throw new AssertionError("no card " + title);
    }

    /** The texts of every row the list's adapter shows, bound as the list binds them. */
    private static List<String> rows(RecyclerView list) {
        // Creates and binds a new holder for each position through the adapter itself, without
        // using the list's own laid-out children; this covers every item, whatever its scroll
        // position.
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.addAll(texts(holder.itemView));
        }
        return out;
    }
}
