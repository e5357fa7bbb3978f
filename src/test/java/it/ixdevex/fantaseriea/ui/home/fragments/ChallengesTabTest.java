/*
 * Covers the Challenges tab of a signed-in dashboard. openFixtures selects the tab and waits for
 * the fixtures child fragment, and openMatchdayThree steps it back one matchday; the tests then
 * read rows, tap them and check the intents the dashboard queues. The ranking tests switch the
 * tab's inner tabs and find RankingFragment by its tag. rowTexts builds every adapter row, so
 * unseen rows count, while rowShowing only searches rows already attached to the list, which is
 * what a tap needs. A fresh stub server backs each test, and its request log shows which calls the
 * screens made.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import static it.ixdevex.fantaseriea.TestSupport.fetchExternalContents;
import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static it.ixdevex.fantaseriea.TestSupport.text;
import static it.ixdevex.fantaseriea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callaren.socialapi.ui.twitter.TwitterLoginActivity;

import com.google.android.material.tabs.TabLayout;
import com.twitter.sdk.android.tweetcomposer.TweetComposerActivity;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.datamodel.ChallengeListItem;
import it.ixdevex.fantaseriea.ui.challenge.UserChallengeSquadActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.PlayerSelectionActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.match.MatchActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * The Challenges tab of the Dashboard as a signed-in seed user (marco, team "Ciabatte Volanti")
 * uses it: the fixtures of a matchday with the switch to other matchdays and the tap that opens a
 * match, the share icons of a finished match, and the general ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTabTest {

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

    /** The current matchday's match, the previous matchday on the arrow, a tap opens the match. */
    @Test
    public void theFixturesShowEachMatchdaysMatchesAndATapOpensTheMatch() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        Fragment fixtures = openFixtures(dashboard);
        View view = fixtures.getView();
        ExpandableListView list = view.findViewById(R.id.fragment_challenge_fixtures_expandable_listview);
        TestSupport.awaitOnMain(() -> texts(list).contains("Le Furie Rosse"));
        assertTrue(texts(list).contains("Ciabatte Volanti"));
        // The header contains 4°, the ordinal of the current matchday.
        assertTrue(text(view, R.id.current_matchday_header_match_number_textview).contains("4°"));

        // Matchday 4 is the current one: the next arrow goes no further.
        view.findViewById(R.id.current_matchday_header_next_arrow).performClick();
        assertTrue(text(view, R.id.current_matchday_header_match_number_textview).contains("4°"));

        view.findViewById(R.id.current_matchday_header_previous_arrow).performClick();
        TestSupport.awaitOnMain(() -> texts(list).contains("Atletico Ma Non Troppo"));
        assertTrue(text(view, R.id.current_matchday_header_match_number_textview).startsWith("3°"));
        // The request log records each call as method, path and status, so this line shows
        // matchday 3 was fetched as SA-2024-3 and answered with 200.
        assertTrue(server.state().getRequestLog().contains("GET /api/fantasymatches/SA-2024-3 200"));

        View row = rowShowing(list, "Atletico Ma Non Troppo");
        // The position is taken from the list itself, because flat positions in an
        // ExpandableListView count group headers as well as children.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent match = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        // Group 0, child 0 is the tapped match, so its id must be the extra the match screen is
        // started with.
        assertEquals(((ChallengeListItem) list.getExpandableListAdapter().getChild(0, 0)).getMatchId(),
                match.getStringExtra(MatchActivity.EXTRA_MATCH_ID));
    }

    @Test
    public void aPlayerOfAnEarlierMatchdaysMatchIsShownForThatMatchday() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        ExpandableListView fixtures = openMatchdayThree(dashboard);
        View row = rowShowing(fixtures, "Atletico Ma Non Troppo");
        int position = fixtures.getPositionForView(row);
        fixtures.performItemClick(row, position, fixtures.getItemIdAtPosition(position));
        // The match screen is launched from the queued intent so that its player list can be
        // tapped in turn.
        MatchActivity match = (MatchActivity) LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());

        ListView players = match.findViewById(R.id.activity_match_list);
        // Header views are children of the list too, so more than one child is required, and the
        // first data row sits at index getHeaderViewsCount().
        TestSupport.awaitOnMain(() -> players.getChildCount() > 1);
        players.getChildAt(players.getHeaderViewsCount()).findViewById(R.id.challenge_left_playerview).performClick();
        Intent details = shadowOf(match).getNextStartedActivity();
        String matchDayId = details.getStringExtra(PlayerSelectionActivity.EXTRA_MATCH_ID);
        // The player screen must be opened for the earlier matchday's id, not for the current one.
        assertNotEquals(server.state().getCurrentMatchDayId(), matchDayId);
        LauncherTest.launch(details);
        TestSupport.awaitOnMain(() -> server.state().getRequestLog().stream()
                .anyMatch(line -> line.startsWith("GET /api/players/") && line.matches(".*[?&]matchId=" + matchDayId + "[& ].*")));
    }

    /** A finished match is shared on Twitter; the first share connects the account. */
    @Test
    public void aFinishedMatchIsSharedOnTwitterOnceTheAccountIsConnected() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        // The app fetches the external contents (the match page link among them) when it starts.
        TestSupport.await(fetchExternalContents());
        ExpandableListView list = openMatchdayThree(dashboard);

        View row = rowShowing(list, "Atletico Ma Non Troppo");
        row.findViewById(R.id.fragment_home_list_item_share_twitter).performClick();
        // With no Twitter account connected, the share starts the login screen first.
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TwitterLoginActivity.class.getName(), login.getComponent().getClassName());
        LauncherTest.launch(login);

        // After the login screen has been launched, the next intent the dashboard has started is
        // the composer's.
        Intent tweet = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TweetComposerActivity.class.getName(), tweet.getComponent().getClassName());
        String matchId = ((ChallengeListItem) list.getExpandableListAdapter().getChild(0, 0)).getMatchId();
        assertEquals(server.baseUrl().replace("/api/", "") + "/pages/match.html?id=" + matchId,
                tweet.getStringExtra("com.twitter.sdk.android.tweetcomposer.EXTRA_URL"));
        // The text names the opponent and a loss, matching the lost matchday-3 match that the
        // result-arrow test also uses.
        assertEquals("Ho perso la sfida contro Atletico Ma Non Troppo",
                tweet.getStringExtra("com.twitter.sdk.android.tweetcomposer.EXTRA_TEXT"));
    }

    /** The general ranking lists every team; a team opens its page, the own row the squad tab. */
    @Test
    public void theGeneralRankingListsTheTeamsAndOpensOne() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        Fragment challenges = openFixtures(dashboard).getParentFragment();
        ((TabLayout) challenges.getView().findViewById(R.id.fragment_challenges_tabs)).getTabAt(ChallengesFragment.TAB_RANKINGS_POSITION).select();
        TestSupport.awaitOnMain(() -> challenges.getChildFragmentManager().findFragmentByTag(RankingFragment.TAG) != null);
        View view = challenges.getChildFragmentManager().findFragmentByTag(RankingFragment.TAG).getView();
        ListView list = view.findViewById(R.id.fragment_ranking_listview);
        // The rows are read through rowTexts, so teams below the visible part of the list are
        // included.
        TestSupport.awaitOnMain(() -> rowTexts(list).contains("Le Furie Rosse"));
        List<String> rows = rowTexts(list);
        // Each ranking row shows the position first and then the team name, so the first two texts
        // belong to the leader.
        assertEquals(Arrays.asList("1", "Le Furie Rosse"), rows.subList(0, 2));
        assertTrue(rows.containsAll(Arrays.asList("Real Panchina", "Atletico Ma Non Troppo", "Ciabatte Volanti")));
        assertEquals("Ciabatte Volanti", text(view, R.id.fragment_ranking_user_teamname_textview));
        // The own-team strip, separate from the list, shows the signed-in team at position 4.
        assertEquals("4", text(view, R.id.fragment_ranking_user_position_textview));
        assertTrue(server.state().getRequestLog().stream()
                .anyMatch(r -> r.startsWith("GET /api/rankings/general?") && r.contains("page=0") && r.contains("matchDayId=SA-2024-4")));

        // Tapping row 0, the leader, must start the team page with team id t2, the id of Le Furie
        // Rosse.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent team = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UserChallengeSquadActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("t2", team.getStringExtra(UserChallengeSquadActivity.EXTRA_TEAM_ID));

        view.findViewById(R.id.fragment_ranking_top_layout).performClick();
        // Tapping the own-team strip starts no activity; it moves the dashboard pager to page 2.
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager)).getCurrentItem());
    }

    @Test
    public void aLostFinishedMatchShowsItsResultArrow() throws Exception {
        ExpandableListView list = openMatchdayThree(signInToDashboard("marco"));
        ImageView symbol = rowShowing(list, "Atletico Ma Non Troppo").findViewById(R.id.fragment_home_list_item_result_imageview);
        // The result image is loaded asynchronously, so the wait ends only once the ImageView
        // holds a bitmap.
        TestSupport.awaitOnMain(() -> symbol.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aTapOnMoreWhileTheFirstPageLoadsListsNoTeamTwice() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        Fragment challenges = openFixtures(dashboard).getParentFragment();
        ((TabLayout) challenges.getView().findViewById(R.id.fragment_challenges_tabs)).getTabAt(ChallengesFragment.TAB_RANKINGS_POSITION).select();
        // Running the pending transactions creates the ranking fragment at once, so the footer is
        // tapped while the first page is still loading.
        challenges.getChildFragmentManager().executePendingTransactions();
        View view = challenges.getChildFragmentManager().findFragmentByTag(RankingFragment.TAG).getView();
        view.findViewById(R.id.ranking_list_footer_layout).performClick();

        ListView list = view.findViewById(R.id.fragment_ranking_listview);
        TestSupport.awaitOnMain(() -> rowTexts(list).contains("Le Furie Rosse"));
        // After the rows appear, the test waits a further 500 ms so that a second, duplicate page
        // response has time to be added before the count.
        long settled = System.currentTimeMillis() + 500;
        TestSupport.awaitOnMain(() -> System.currentTimeMillis() > settled);
        // Exactly one Le Furie Rosse row shows that the overlapping loads were not both appended.
        assertEquals(1, Collections.frequency(rowTexts(list), "Le Furie Rosse"));
    }

    // ------------------------------------------------------------------ helpers

    /** The fixtures stepped back to matchday 3, once marco's match against Atletico Ma Non Troppo shows. */
    private ExpandableListView openMatchdayThree(DashboardActivity dashboard) {
        View view = openFixtures(dashboard).getView();
        ExpandableListView list = view.findViewById(R.id.fragment_challenge_fixtures_expandable_listview);
        // One tap steps back from the current matchday 4 to matchday 3.
        view.findViewById(R.id.current_matchday_header_previous_arrow).performClick();
        TestSupport.awaitOnMain(() -> texts(list).contains("Atletico Ma Non Troppo"));
        return list;
    }

    /** Taps the Challenges tab and returns its fixtures page once it is shown. */
    private Fragment openFixtures(DashboardActivity dashboard) {
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_CHALLENGES).select();
        Fragment[] fixtures = new Fragment[1];
        TestSupport.awaitOnMain(() -> {
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                // isAdded is enough here because the wait below checks the fixtures child
                // fragment's own view.
                if (f instanceof ChallengesFragment && f.isAdded()) {
                    // The fixtures page is a child of the Challenges fragment, so it is looked up
                    // by tag in the child fragment manager.
                    fixtures[0] = f.getChildFragmentManager().findFragmentByTag(ChallengeFixturesFragment.TAG);
                }
            }
            return fixtures[0] != null && fixtures[0].getView() != null;
        });
        return fixtures[0];
    }

    /** The texts of every row of the list, as its adapter draws them (scrolled into view or not). */
    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view makes the adapter build a new row for every
            // position, so off-screen rows are read too.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The list row that shows the text. */
    private static View rowShowing(ViewGroup list, String text) {
        // Only attached children are searched, so the row must be on screen; a row that exists
        // only in the adapter ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
