/*
 * Drives the page of another user's team through the real navigation: each test signs in, walks
 * through the Challenges tab and its Ranking sub-tab, taps a ranking row and launches the activity
 * that tap started. It then checks the screen and the stub server's recorded state. A fresh server
 * starts before each test and is closed after the screens, so challenges and matches recorded by
 * one test do not reach the next. shownSlots counts the player slots actually visible on the
 * pitch, which is how a loaded formation is told apart from placeholders.
 */
package it.ixdevex.fantaseriea.ui.challenge;

import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static it.ixdevex.fantaseriea.TestSupport.text;
import static it.ixdevex.fantaseriea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.clients.RESTFantasySquadApiClient;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.home.fragments.ChallengesFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.RankingFragment;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;
import it.ixdevex.fantaseriea.ui.view.PlayerView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * Another user's team as the general ranking opens it: the header, the line-up of the current
 * matchday, and the challenge controls (challenge the team; accept a challenge it sent).
 */
@RunWith(RobolectricTestRunner.class)
public class UserChallengeSquadActivityTest {

    /**
     * Started in setUp and read by every test to inspect challenges, matches and the request log
     * after the UI acts.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Screens are closed first, while the server they talk to is still up.
        TestSupport.closeScreens();
        server.close();
    }

    /** marco opens giulia's team from the ranking and challenges it; giulia accepts at once. */
    @Test
    public void aTeamFromTheRankingIsChallenged() throws Exception {
        UserChallengeSquadActivity team = openTeamFromRanking(signInToDashboard("marco"), "Le Furie Rosse");
        Button challenge = team.findViewById(R.id.challenge_button);
        // The button's label is the sign that the page has loaded its challenge state, so the
        // enabled check below only means something once it reads SFIDA.
        TestSupport.awaitOnMain(() -> "SFIDA".contentEquals(challenge.getText()));
        assertEquals("Le Furie Rosse", text(team, R.id.fragment_home_header_team_name_textview));
        assertEquals("giulia", text(team, R.id.fragment_home_header_user_name_textview));
        assertTrue(challenge.isEnabled());
        TestSupport.awaitOnMain(() -> texts(team.findViewById(R.id.formation_view_goalkeeper_playerview)).contains("Amato"));
        assertEquals(11, shownSlots(team.getWindow().getDecorView())); // giulia's 4-3-3

        challenge.performClick();
        TestSupport.awaitOnMain(() -> "SFIDA ACCETTATA".contentEquals(challenge.getText()));
        // A challenge is stored as challenger>challenged with its status. Accepting it creates a
        // friendly on matchday 4 whose name lists the challenger's team first, here Ciabatte
        // Volanti before Le Furie Rosse.
        assertEquals(Collections.singletonList("marco>giulia ACCEPTED"), server.state().getChallenges("marco"));
        assertTrue(server.state().getMatches("marco").contains("FRIENDLY 4 Ciabatte Volanti-Le Furie Rosse"));
    }

    /** A new player has a challenge from giulia waiting; on giulia's team page it is accepted. */
    @Test
    public void aReceivedChallengeIsAcceptedOnTheChallengersPage() throws Exception {
        // The newly signed-up account is the one that holds the pending challenge asserted below,
        // so the page shows the accept controls instead of the challenge button.
        TestSupport.signUpWithBadgedTeam("nadia", "I Leoni");

        UserChallengeSquadActivity team = openTeamFromRanking(signInToDashboard("nadia"), "Le Furie Rosse");
        Button accept = team.findViewById(R.id.accept_button);
        TestSupport.awaitOnMain(() -> accept.getVisibility() == View.VISIBLE);
        assertEquals("Accetti la sfida da giulia ?", text(team, R.id.label));
        assertEquals(View.GONE, team.findViewById(R.id.challenge_button).getVisibility());

        accept.performClick();
        Button challenge = team.findViewById(R.id.challenge_button);
        TestSupport.awaitOnMain(() -> "SFIDA ACCETTATA".contentEquals(challenge.getText()));
        assertEquals(View.GONE, accept.getVisibility());
        assertEquals(Collections.singletonList("giulia>nadia ACCEPTED"), server.state().getChallenges("nadia"));
        // The same naming rule holds as in the first test: the challenger's team comes first, so
        // Le Furie Rosse precedes I Leoni.
        assertTrue(server.state().getMatches("nadia").contains("FRIENDLY 4 Le Furie Rosse-I Leoni"));
    }

    @Test
    public void aRefreshShowsOnlyTheSlotsOfTheFormationItLoads() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        // The first squad request goes to a path the server does not know, so the page shows the placeholders
        RESTFantasySquadApiClient.getInstance().init(new BaseConfiguration(server.baseUrl() + "altrove/", "application/json"));
        UserChallengeSquadActivity team = openTeamFromRanking(dashboard, "Le Furie Rosse");
        // The wait makes sure the failing request has really been sent before the client is
        // pointed back at the real path. Re-initialising earlier could let the first load succeed
        // and leave the refresh untested.
        TestSupport.awaitOnMain(() -> server.state().getRequestLog().stream().anyMatch(line -> line.contains("/altrove/")));

        // init is called on the shared instance, so this base URL is the one the squad request
        // sent by onRefresh uses.
        RESTFantasySquadApiClient.getInstance().init(new BaseConfiguration(server.baseUrl(), "application/json"));
        team.onRefresh();
        TestSupport.awaitOnMain(() -> texts(team.findViewById(R.id.formation_view_goalkeeper_playerview)).contains("Amato"));
        // Exactly 11 shows that the placeholders from the failed load are gone and were not kept
        // beside the loaded formation's slots.
        assertEquals(11, shownSlots(team.getWindow().getDecorView())); // giulia's 4-3-3
    }

    // ------------------------------------------------------------------ helpers

    /** How many player slots the pitch shows. */
    private static int shownSlots(View view) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it counts; for
        // example, a GONE row of three slots adds 0.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // A slot counts once and is not descended into, so views inside a PlayerView are never
        // counted again.
        if (view instanceof PlayerView) {
            return 1;
        }
        int shown = 0;
        // The instanceof test in the loop condition ends the loop at once for plain views, which
        // therefore count 0.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += shownSlots(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    /** Challenges tab, Ranking sub-tab, then a tap on the team's row opens its page. */
    private UserChallengeSquadActivity openTeamFromRanking(DashboardActivity dashboard, String teamName) throws Exception {
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_CHALLENGES).select();
        // One-element arrays carry the result out of the lambda, whose captured locals must be
        // effectively final.
        Fragment[] challenges = new Fragment[1];
        TestSupport.awaitOnMain(() -> {
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                // Only a fragment that has a view can be searched for its tab bar, so the wait
                // goes on until the Challenges page has been created.
                if (f instanceof ChallengesFragment && f.getView() != null) {
                    challenges[0] = f;
                }
            }
            return challenges[0] != null;
        });
        ((TabLayout) challenges[0].getView().findViewById(R.id.fragment_challenges_tabs)).getTabAt(ChallengesFragment.TAB_RANKINGS_POSITION).select();
        ListView[] list = new ListView[1];
        TestSupport.awaitOnMain(() -> {
            Fragment ranking = challenges[0].getChildFragmentManager().findFragmentByTag(RankingFragment.TAG);
            list[0] = ranking == null || ranking.getView() == null ? null : ranking.getView().findViewById(R.id.fragment_ranking_listview);
            // The list is searched only once the adapter holds more than one row; a list with a
            // single row is still treated as loading.
            return list[0] != null && list[0].getAdapter().getCount() > 1;
        });
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so rows that are not scrolled into view
            // are matched too.
            View row = list[0].getAdapter().getView(i, null, list[0]);
            if (texts(row).contains(teamName)) {
                // The tap passes position i and id 0. The activity it starts is not launched here;
                // it is read from the dashboard's queue afterwards.
                list[0].performItemClick(row, i, 0);
            }
        }
        // getNextStartedActivity returns the intent the row tap started, and LauncherTest.launch
        // creates the activity from it. If no row matched, no intent is queued.
        return (UserChallengeSquadActivity) LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());
    }
}
