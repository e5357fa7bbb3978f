/*
 * Drives the Squad tab with explicit Robolectric lifecycle control. signInToDashboard keeps the
 * dashboard's ActivityController. openFromSlot taps a pitch slot, reads the intent started for a
 * result and opens the selection screen while pausing and stopping the dashboard. backToDashboard
 * delivers the selection's result and resumes the dashboard, so it must run after openFromSlot,
 * whose stored request and controllers it reads. The phase set on the stub server (LIVE or POST)
 * decides whether a slot leads to a substitution or to read-only details, and each outcome is
 * checked both on the pitch and in the server's squad, balances or request log.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import static it.ixdevex.fantaseriea.TestSupport.fetchExternalContents;
import static it.ixdevex.fantaseriea.TestSupport.snackbar;
import static it.ixdevex.fantaseriea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.clients.RESTFantasySquadApiClient;
import it.ixdevex.fantaseriea.networking.clients.RESTPowerUpsApiClient;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.PlayerSelectionActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.view.PlayerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.GameServer;

/**
 * The dashboard's Squad tab for the seed user marco, whose 4-4-2 is deployed for matchday 4:
 * picking a player through the selection screen and deploying the line-up,
 * the suggested line-up, a substitution while the matchday is live, and a player's read-only
 * details once it is over.
 */
@RunWith(RobolectricTestRunner.class)
public class FormationFragmentTest {

    private GameServer server;
    /**
     * Set by signInToDashboard and driven by openFromSlot and backToDashboard; it stays null until
     * signInToDashboard runs.
     */
    private ActivityController<DashboardActivity> dashboardScreen;
    /**
     * Set by openFromSlot; backToDashboard pauses it and then closes it.
     */
    private ActivityController<PlayerSelectionActivity> selectionScreen;
    /** The player selection the last tapped slot started, with its request code. */
    private ShadowActivity.IntentForResult request;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void closeScreensAndServer() {
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void aGoalkeeperPickedFromTheListIsDeployedWithTheLineUp() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        View pitch = openSquadTab(dashboard, "Monti");

        PlayerSelectionActivity selection = openFromSlot(dashboard, slot(pitch, "Monti"));
        // Outside a live matchday, the slot starts a selection rather than a substitution, as the
        // request code shows.
        assertEquals(DashboardActivity.PLAYER_SELECTION_REQUEST_CODE, request.requestCode);
        showDetails(selection, "Lupo");
        Button buy = selection.findViewById(R.id.fragment_player_detail_header_purchase_button);
        assertTrue(buy.isEnabled());
        buy.performClick();
        // Running the main looper lets the purchase confirmation appear before its button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        selection.findViewById(R.id.fragment_purchase_confirm_button).performClick();
        // This is checked without waiting: confirming a purchase finishes the selection at once,
        // and the line-up reaches the server only with the submit below.
        assertTrue(selection.isFinishing());
        backToDashboard(dashboard, selection);
        assertTrue(pitch(pitch).contains("Lupo"));
        assertFalse(pitch(pitch).contains("Monti"));

        dashboard.findViewById(R.id.formation_fragment_submit_button).performClick();
        TestSupport.awaitOnMain(() -> snackbar(dashboard) != null);
        // The snackbar must carry the success string, so a failed submit fails the test here.
        assertEquals(dashboard.getString(R.string.squad_successfully_submitted_event_text), snackbar(dashboard));
        List<String> squad = server.state().getSquad("marco", 4);
        assertEquals("F_4_4_2", squad.get(0));
        assertEquals("202", squad.get(1));
        // Worked layout: entry 0 is the formation F_4_4_2 and entries 1 to 11 are player ids, 12
        // in all; the first player id is 202.
        assertEquals(12, squad.size());

        // Back on Home, the Fantabit left to spend are what the line-up left over.
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_HOME).select();
        TextView fantabits = dashboard.findViewById(R.id.fragment_home_balance_custombalanceheader)
                .findViewById(R.id.custom_balance_header_fb_amount);
        // The expected value is whatever the server holds after the deploy, and the header must
        // show that same figure.
        String left = String.valueOf(server.state().getFantabits("marco"));
        TestSupport.awaitOnMain(() -> left.equals(fantabits.getText().toString()));
    }

    @Test
    public void theSquadTabStopsItsProgressWhenItsRequestsFail() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        // The squad and power-up requests go to a path the server does not know, so both fail
        BaseConfiguration elsewhere = new BaseConfiguration(server.baseUrl() + "altrove/", "application/json");
        RESTFantasySquadApiClient.getInstance().init(elsewhere);
        RESTPowerUpsApiClient.getInstance().init(elsewhere);
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_SQUAD).select();

        // Exactly two /altrove/ lines, one per client, and a GONE progress bar must hold in the
        // same check, not at different moments.
        View progress = dashboard.findViewById(R.id.activity_dashboard_progressbar);
        TestSupport.awaitOnMain(() -> server.state().getRequestLog().stream()
                .filter(line -> line.contains("/altrove/")).count() == 2 && progress.getVisibility() == View.GONE);
    }

    @Test
    public void anInjuredPlayerCannotBeBought() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        View pitch = openSquadTab(dashboard, "Messina");

        PlayerSelectionActivity selection = openFromSlot(dashboard, slot(pitch, "Messina"));
        showDetails(selection, "Fontana");

        Button buy = selection.findViewById(R.id.fragment_player_detail_header_purchase_button);
        // The injured player's button is disabled and shows the injured label instead of a price,
        // and the injured banner is visible.
        assertFalse(buy.isEnabled());
        assertEquals(selection.getString(R.string.injured_player), buy.getText().toString());
        assertEquals(View.VISIBLE, selection.findViewById(R.id.fragment_player_detail_header_injured_layout).getVisibility());
    }

    @Test
    public void theSuggestedLineUpFillsThePitchWithoutDeployingIt() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        View pitch = openSquadTab(dashboard, "Monti");
        // The deployed line-up is captured before the suggestion so the last assertion can show
        // that the server's copy is untouched.
        List<String> deployed = server.state().getSquad("marco", 4);

        dashboard.findViewById(R.id.formation_fragment_optimal_roster_generation_button).performClick();
        TestSupport.awaitOnMain(() -> server.state().getRequestLog()
                .contains("GET /api/fantasysquad/suggested?formation=F_4_4_2 200"));
        View overlay = dashboard.findViewById(R.id.activity_dashboard_progressbar_holder);
        // Once the overlay is gone, the suggested players have been applied and the pitch can be
        // read.
        TestSupport.awaitOnMain(() -> overlay.getVisibility() == View.GONE);

        List<String> suggested = pitch(pitch);
        // 11 names make a full 4-4-2, and the old goalkeeper is no longer among them.
        assertEquals(11, suggested.size());
        assertTrue(suggested.contains("Sala"));
        assertFalse(suggested.contains("Monti"));
        assertEquals(deployed, server.state().getSquad("marco", 4));
    }

    @Test
    public void aLiveSubstitutionPutsTheNewPlayerOnThePitch() throws Exception {
        // In the LIVE phase a slot opens a substitution instead of a purchase, as the request code
        // below confirms.
        server.state().setPhase("LIVE");
        DashboardActivity dashboard = signInToDashboard("marco");
        View pitch = openSquadTab(dashboard, "Martini");

        PlayerSelectionActivity selection = openFromSlot(dashboard, slot(pitch, "Martini"));
        assertEquals(DashboardActivity.PLAYER_SUBSTITUTION_REQUEST_CODE, request.requestCode);
        showDetails(selection, "Colombo");
        selection.findViewById(R.id.fragment_player_detail_header_purchase_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        selection.findViewById(R.id.fragment_purchase_confirm_button).performClick();
        // The request leaves two seconds after the confirmation; the screen closes on the answer.
        TestSupport.awaitOnMain(selection::isFinishing);
        List<String> squad = server.state().getSquad("marco", 4);
        assertTrue(squad.contains("113"));
        // On the server, the squad now holds id 113 and no longer 111.
        assertFalse(squad.contains("111"));

        backToDashboard(dashboard, selection);
        // The pitch changes only after the result has been delivered, hence a wait rather than a
        // direct check.
        TestSupport.awaitOnMain(() -> pitch(pitch).contains("Colombo"));
        assertFalse(pitch(pitch).contains("Martini"));
        // The first substitution row lists both the player who left and the one who came in.
        List<String> substitution = texts(dashboard.findViewById(R.id.substitution_1));
        assertTrue(substitution.contains("Martini"));
        assertTrue(substitution.contains("Colombo"));

        // Back on Home, the Fantabit shown are what the server has left after paying Colombo.
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_HOME).select();
        TextView fantabits = dashboard.findViewById(R.id.fragment_home_balance_custombalanceheader)
                .findViewById(R.id.custom_balance_header_fb_amount);
        String left = String.valueOf(server.state().getFantabits("marco"));
        TestSupport.awaitOnMain(() -> left.equals(fantabits.getText().toString()));
    }

    @Test
    public void aRefusedSubstitutionShowsTheServersReason() throws Exception {
        server.state().setPhase("LIVE");
        DashboardActivity dashboard = signInToDashboard("marco");
        View pitch = openSquadTab(dashboard, "Martini");

        PlayerSelectionActivity selection = openFromSlot(dashboard, slot(pitch, "Martini"));
        showDetails(selection, "Colombo");
        selection.findViewById(R.id.fragment_player_detail_header_purchase_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The games end while the user confirms.
        server.state().setPhase("POST");
        // The server answers while in the POST phase, so the refusal shown below comes from the
        // server, not from the screen.
        selection.findViewById(R.id.fragment_purchase_confirm_button).performClick();

        TestSupport.awaitOnMain(() -> snackbar(selection) != null);
        assertEquals("Le sostituzioni sono possibili solo a giornata in corso", snackbar(selection));
        // A refusal leaves the selection open and the squad unchanged, with 111 still in it.
        assertFalse(selection.isFinishing());
        assertTrue(server.state().getSquad("marco", 4).contains("111"));
    }

    @Test
    public void aPlayerOfAnEndedMatchdayShowsHisDetailsAndStats() throws Exception {
        server.state().setPhase("POST");
        // The App fetched the page links at its start, before this test's server was up: again now.
        TestSupport.settle(fetchExternalContents());
        DashboardActivity dashboard = signInToDashboard("marco");
        View pitch = openSquadTab(dashboard, "Monti");

        PlayerSelectionActivity selection = openFromSlot(dashboard, slot(pitch, "Monti"));
        // With the matchday over, the slot opens the player's details directly, so the test waits
        // for the header instead of a list.
        TestSupport.awaitOnMain(() -> selection.findViewById(R.id.fragment_player_detail_header_player_name_textview) != null);
        TextView name = selection.findViewById(R.id.fragment_player_detail_header_player_name_textview);
        assertEquals("Matteo Monti", name.getText().toString());
        // There is no purchase button in this phase, which is why showDetails, which waits for
        // that button to be shown, is not used here.
        assertEquals(View.GONE, selection.findViewById(R.id.fragment_player_detail_header_purchase_button).getVisibility());

        selection.findViewById(R.id.fragment_player_detail_header_advanced_stats_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView stats = selection.findViewById(R.id.fragment_external_contents_webview);
        // The stats page is served from the stub server's root, with the player id 101 as its
        // query.
        assertEquals("http://127.0.0.1:" + server.port() + "/pages/player.html?id=101", shadowOf(stats).getLastLoadedUrl());
    }

    /** Signs in on the sign-in screen as a user does, then opens the dashboard it leads to. */
    private DashboardActivity signInToDashboard(String login) {
        // The controller is kept in a field because openFromSlot and backToDashboard drive the
        // dashboard's lifecycle through it.
        dashboardScreen = TestSupport.openDashboard(login);
        DashboardActivity dashboard = dashboardScreen.get();
        TextView teamName = dashboard.findViewById(R.id.fragment_home_header_team_name_textview);
        TestSupport.awaitOnMain(() -> teamName.getText().length() > 0);
        return dashboard;
    }

    /** Taps the Squad tab and waits for the deployed line-up to be on the pitch. */
    private static View openSquadTab(DashboardActivity dashboard, String onThePitch) {
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_SQUAD).select();
        View pitch = dashboard.findViewById(R.id.formation_fragment_formation);
        View progress = dashboard.findViewById(R.id.activity_dashboard_progressbar);
        // Both conditions are required: the named player shows the deployed line-up is on the
        // pitch, and later taps then come only after the progress bar is gone.
        TestSupport.awaitOnMain(() -> pitch(pitch).contains(onThePitch) && progress.getVisibility() == View.GONE);
        return pitch;
    }

    /**
     * Taps the slot and opens the player selection it starts for a result, as the system does:
     * the dashboard pauses, the selection comes up over it and the dashboard stops.
     */
    private PlayerSelectionActivity openFromSlot(DashboardActivity dashboard, View slot) {
        slot.performClick();
        // The intent started for a result is stored in request so that its request code can be
        // asserted and backToDashboard can return the result against the same intent.
        request = shadowOf(dashboard).getNextStartedActivityForResult();
        // Pausing before the selection opens and stopping afterwards follows the order Android
        // uses when a new activity covers the dashboard.
        dashboardScreen.pause();
        selectionScreen = TestSupport.open(PlayerSelectionActivity.class, request.intent);
        dashboardScreen.stop();
        return selectionScreen.get();
    }

    /** Taps the listed player with that last name and waits for his details. */
    private static void showDetails(PlayerSelectionActivity selection, String lastName) {
        ListView list = selection.findViewById(R.id.fragment_player_selection_list);
        // The list fills asynchronously, so the click waits until an item with the name is listed.
        TestSupport.awaitOnMain(() -> shadowOf(list).findIndexOfItemContainingText(lastName) >= 0);
        shadowOf(list).clickFirstItemContainingText(lastName);
        TestSupport.awaitOnMain(() -> {
            View buy = selection.findViewById(R.id.fragment_player_detail_header_purchase_button);
            // isShown requires the button and all its ancestors to be visible, which holds once
            // the details are in front.
            return buy != null && buy.isShown();
        });
    }

    /** The finished selection hands its result back to the dashboard, which comes back to front. */
    private void backToDashboard(DashboardActivity dashboard, PlayerSelectionActivity selection) {
        selectionScreen.pause();
        // restart runs onRestart and onStart, so the dashboard is started but not yet resumed when
        // the result arrives, which is the state in which Android delivers a result.
        dashboardScreen.restart();
        // The result code and intent are the ones the selection set before it finished.
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(selection).getResultCode(),
                shadowOf(selection).getResultIntent());
        dashboardScreen.resume();
        // The selection is destroyed only after the dashboard has resumed, as when a finished
        // activity leaves the stack.
        selectionScreen.close();
    }

    /** The slot on the pitch that shows the player with that last name. */
    private static PlayerView slot(View root, String lastName) {
        for (PlayerView player : players(root)) {
            // The match is exact and case-sensitive on the shown last name, and the first slot
            // with that name is returned.
            if (lastName.equals(((TextView) player.findViewById(R.id.player_view_player_name_textview)).getText().toString())) {
                return player;
            }
        }
        throw new AssertionError("nobody called " + lastName + " on the pitch");
    }

    /** The last names shown on the pitch's visible, filled slots. */
    private static List<String> pitch(View root) {
        List<String> names = new ArrayList<>();
        for (PlayerView player : players(root)) {
            TextView name = player.findViewById(R.id.player_view_player_name_textview);
            // Only names whose text view is visible are collected, so a slot with a hidden name
            // adds nothing.
            if (name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Collects every visible PlayerView under root, depth first; a view that is not VISIBLE cuts
     * off its whole subtree.
     */
    private static List<PlayerView> players(View root) {
        List<PlayerView> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof PlayerView) {
            // A PlayerView is taken whole and its children are not searched.
            out.add((PlayerView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(players(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
