/*
 * Checks the head-to-head match screen opened from the dashboard's Challenges tab. One test has
 * both line-ups loaded from the stub server, one follows a user who has deployed no line-up, and
 * one closes the server before the tap. openMatchAgainst finds the fixtures list inside the
 * Challenges fragment's child fragment and waits until a row shows the opponent. It then runs a
 * hook, taps that row and launches the started intent. Assertions read the left (challenger) and
 * right (challenged) header texts, which must hold the user's team on the left even when the user
 * was the one challenged.
 */
package it.ixdevex.fantaseriea.ui.match;

import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static it.ixdevex.fantaseriea.TestSupport.text;
import static it.ixdevex.fantaseriea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.home.fragments.ChallengeFixturesFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.ChallengesFragment;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * The head-to-head match screen as the Challenges tab opens it: both teams with their formations
 * and the players side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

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

    /** marco's championship match of matchday 4 against giulia's team. */
    @Test
    public void theMatchShowsBothSquadsSideBySide() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        MatchActivity match = openMatchAgainst(dashboard, "Le Furie Rosse");
        // The formation text is awaited because the squads arrive after the screen opens.
        TestSupport.awaitOnMain(() -> "4-4-2".equals(text(match, R.id.challenger_schema)));
        assertEquals("Ciabatte Volanti", text(match, R.id.challenger_username));
        assertEquals("Le Furie Rosse", text(match, R.id.challenged_username));
        assertEquals("4-3-3", text(match, R.id.challenged_schema));
        // The request log must show a successful fetch from the match's squads endpoint: fm
        // followed by digits, then a 200 status.
        assertTrue(server.state().getRequestLog().stream().anyMatch(r -> r.matches("GET /api/fantasymatches/fm\\d+/squads 200")));

        // The first row pairs the two goalkeepers: Monti (Juventus) and Amato (Milan).
        ListView list = match.findViewById(R.id.activity_match_list);
        TestSupport.awaitOnMain(() -> list.getChildCount() > 1);
        // The first row after the header views is the first player pair; texts gathers all of its
        // strings, so both keepers are found whichever side each one is on.
        List<String> goalkeepers = texts(list.getChildAt(list.getHeaderViewsCount()));
        assertTrue(goalkeepers.toString(), goalkeepers.contains("Monti") && goalkeepers.contains("Amato"));
    }

    /** A new player who has not deployed a line-up is told so, under both team names. */
    @Test
    public void aMatchWithoutTheUsersLineUpSaysSo() throws Exception {
        TestSupport.signUpWithBadgedTeam("nadia", "I Leoni");

        MatchActivity match = openMatchAgainst(signInToDashboard("nadia"), "Le Furie Rosse");
        TestSupport.awaitOnMain(() -> "Non hai schierato la Formazione".equals(text(match, R.id.change_team_suggest)));
        assertEquals("I Leoni", text(match, R.id.challenger_username));
        assertEquals("Le Furie Rosse", text(match, R.id.challenged_username));
        // The adapter count includes the header views, so subtracting them leaves the player rows,
        // which must be none.
        assertEquals(0, ((ListView) match.findViewById(R.id.activity_match_list)).getAdapter().getCount()
                - ((ListView) match.findViewById(R.id.activity_match_list)).getHeaderViewsCount());
    }

    /** giulia, challenged by marco, finds her own team on the left when the squads can't be loaded. */
    @Test
    public void withoutTheSquadsTheUsersTeamStillStandsOnTheLeft() throws Exception {
        // server::close runs once the fixtures list already shows the opponent, so only the
        // requests the match screen makes after the tap fail.
        MatchActivity match = openMatchAgainst(signInToDashboard("giulia"), "Ciabatte Volanti", server::close);
        TestSupport.awaitOnMain(() -> text(match, R.id.change_team_suggest).startsWith("Connessione internet non disponibile"));
        assertEquals("Le Furie Rosse", text(match, R.id.challenger_username));
        assertEquals("Ciabatte Volanti", text(match, R.id.challenged_username));
    }

    // ------------------------------------------------------------------ helpers

    private MatchActivity openMatchAgainst(DashboardActivity dashboard, String opponent) throws Exception {
        // Runs the tap with a hook that does nothing.
        return openMatchAgainst(dashboard, opponent, () -> { });
    }

    /** Taps the Challenges tab, runs beforeTap once the match against the team shows, then taps it. */
    private MatchActivity openMatchAgainst(DashboardActivity dashboard, String opponent, Runnable beforeTap) throws Exception {
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_CHALLENGES).select();
        // The lambda cannot assign a local variable, so the list found inside the wait is kept in
        // a one-element array.
        ExpandableListView[] list = new ExpandableListView[1];
        TestSupport.awaitOnMain(() -> {
            // The fragments are scanned on every poll because the Challenges page and its fixtures
            // child may not exist yet. Only a ChallengesFragment that is added is asked for its
            // child fragment manager.
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                Fragment fixtures = f instanceof ChallengesFragment && f.isAdded()
                        ? f.getChildFragmentManager().findFragmentByTag(ChallengeFixturesFragment.TAG) : null;
                if (fixtures != null && fixtures.getView() != null) {
                    list[0] = fixtures.getView().findViewById(R.id.fragment_challenge_fixtures_expandable_listview);
                }
            }
            return list[0] != null && texts(list[0]).contains(opponent);
        });
        beforeTap.run();
        // Each visible row showing the opponent is clicked. getPositionForView turns the child
        // into the list position that performItemClick and getItemIdAtPosition need.
        for (int i = 0; i < list[0].getChildCount(); i++) {
            View row = list[0].getChildAt(i);
            if (texts(row).contains(opponent)) {
                int position = list[0].getPositionForView(row);
                list[0].performItemClick(row, position, list[0].getItemIdAtPosition(position));
            }
        }
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return (MatchActivity) LauncherTest.launch(intent);
    }
}
