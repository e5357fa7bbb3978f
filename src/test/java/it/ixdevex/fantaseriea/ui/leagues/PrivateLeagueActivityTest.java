/*
 * Drives the private-league screen end to end against a stub game server. Each test seeds a league
 * on the server, signs in, opens the league from the dashboard's leagues list and then acts only
 * through the UI. It checks both the views and what the server recorded (challenges, groups).
 * setUp starts a server before each test, and tearDown closes the open screens before closing that
 * server. Loads that finish later are waited for with awaitOnMain conditions, and the helpers at
 * the end find rows by their visible text, so the checks do not depend on row order.
 */
package it.ixdevex.fantaseriea.ui.leagues;

import static it.ixdevex.fantaseriea.TestSupport.dialogSays;
import static it.ixdevex.fantaseriea.TestSupport.createLeague;
import static it.ixdevex.fantaseriea.TestSupport.latestDialog;
import static it.ixdevex.fantaseriea.TestSupport.rowTexts;
import static it.ixdevex.fantaseriea.TestSupport.showLeagues;
import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.challenge.UserChallengeSquadActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.leagues.fragments.PrivateLeagueRankingFragment;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.GameServer;

/**
 * A private league opened from the leagues sub-tab: its ranking, with a member challenged or
 * looked at; its administration by the admin; leaving it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PrivateLeagueActivityTest {

    /**
     * Stub backend for the current test; its state() is what the assertions read to confirm the
     * app's requests reached it.
     */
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
    public void theRankingShowsTheMembersAndOneIsChallengedOrLookedAt() throws Exception {
        // The league is created by another user and holds the two team ids passed, which gives a
        // ranking of three members. The settings cog stays hidden because the signed-in user is
        // not its admin.
        createLeague("giulia", "Amici del calcetto", "t1", "t3");
        PrivateLeagueActivity league = openLeague(signInToDashboard("marco"));
        ListView ranking = league.findViewById(R.id.fragment_private_leagues_ranking_list);
        // The ranking fills in after the screen opens, so the row count is awaited before anything
        // is read from it.
        TestSupport.awaitOnMain(() -> usernames(ranking).size() == 3);
        assertTrue(usernames(ranking).containsAll(asList("marco", "giulia", "luca")));
        assertEquals("Amici del calcetto", this.<TextView>view(league, R.id.private_leagues_ranking_header_team_name).getText().toString());
        assertEquals(View.GONE, league.findViewById(R.id.private_leagues_ranking_header_admin_settings).getVisibility());

        View luca = row(ranking, "luca");
        luca.findViewById(R.id.private_leagues_ranking_list_item_card).performClick();
        luca.findViewById(R.id.private_leagues_ranking_list_item_profile).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded, so the profile target
        // and its team id extra are checked without launching that screen.
        Intent profile = shadowOf(league).getNextStartedActivity();
        assertEquals(UserChallengeSquadActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("t3", profile.getStringExtra("EXTRA_TEAM_ID"));

        // A challenge first asks for confirmation, and only the positive button sends it. The
        // server then holds an entry of the form "challenger>challenged STATE", so the prefix with
        // its trailing space matches any state.
        luca.findViewById(R.id.private_leagues_ranking_list_item_challenge).performClick();
        TestSupport.awaitOnMain(() -> dialogSays(league.getString(R.string.private_league_challenge_action_confirm)));
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.awaitOnMain(() -> dialogSays(league.getString(R.string.private_league_challenge_successful)));
        assertTrue(server.state().getChallenges("luca").stream().anyMatch(c -> c.startsWith("marco>luca ")));
    }

    @Test
    public void aTeamThatHasAlreadyChallengedTheUserIsNotChallengedBack() throws Exception {
        // a new player finds giulia's welcome challenge waiting
        User me = TestSupport.signUpWithBadgedTeam("nadia", "I Leoni");
        // The new user's team is added to a league that another user created; the assertion below
        // shows a challenge from that creator already recorded.
        createLeague("giulia", "Amici del calcetto", me.team.tid);
        PrivateLeagueActivity league = openLeague(signInToDashboard("nadia"));
        ListView ranking = league.findViewById(R.id.fragment_private_leagues_ranking_list);
        TestSupport.awaitOnMain(() -> usernames(ranking).size() == 2);

        row(ranking, "giulia").findViewById(R.id.private_leagues_ranking_list_item_challenge).performClick();
        // The expected text is a literal rather than a string resource, so rewording that message
        // in the app breaks this check.
        TestSupport.awaitOnMain(() -> dialogSays("Questa squadra ti ha già sfidato."));
        // Exactly one entry, the existing incoming challenge, proves the tap posted nothing back.
        assertEquals(Collections.singletonList("giulia>nadia LAUNCHED"), server.state().getChallenges("nadia"));
    }

    @Test
    public void noChallengeWhileTheMatchdayIsBeingPlayed() throws Exception {
        // With the stub in its LIVE phase the app must refuse to challenge.
        server.state().setPhase("LIVE");
        createLeague("giulia", "Amici del calcetto", "t1");
        PrivateLeagueActivity league = openLeague(signInToDashboard("marco"));
        ListView ranking = league.findViewById(R.id.fragment_private_leagues_ranking_list);
        TestSupport.awaitOnMain(() -> usernames(ranking).size() == 2);

        row(ranking, "giulia").findViewById(R.id.private_leagues_ranking_list_item_challenge).performClick();
        // There is no wait here: the refusal dialog must already be showing right after the click.
        assertTrue(dialogSays(league.getString(R.string.fragment_home_ongoing_matchday_not_deployed)));
        assertFalse(server.state().getChallenges("giulia").stream().anyMatch(c -> c.startsWith("marco>giulia ")));
    }

    @Test
    public void aPullOnTheRankingWithNoCurrentMatchdayKnownStopsItsSpinner() throws Exception {
        // The current-championship preference is pointed at a key with no stored matchdays, so the
        // ranking has no current matchday to refresh against.
        createLeague("giulia", "Amici del calcetto", "t1");
        DashboardActivity dashboard = signInToDashboard("marco");
        // a new championship whose matchdays are not stored yet
        PreferenceManager.getDefaultSharedPreferences(dashboard).edit()
                .putString(GeneralUtilityClasses.SharedPref.CURRENT_CHAMPIONSHIP, "next season").commit();
        PrivateLeagueActivity league = openLeague(dashboard);
        SwipeRefreshLayout swipe = league.findViewById(R.id.fragment_private_league_ranking_swipe_refresh);
        PrivateLeagueRankingFragment ranking = (PrivateLeagueRankingFragment) league.getSupportFragmentManager()
                .findFragmentByTag(PrivateLeagueRankingFragment.TAG);

        // what the layout does on a pull
        swipe.setRefreshing(true);
        // The fragment is looked up by its TAG, and onRefresh is called by hand after the spinner
        // is switched on. The wait below succeeds only once the fragment itself turns refreshing
        // off.
        ranking.onRefresh();
        TestSupport.awaitOnMain(() -> !swipe.isRefreshing());
    }

    @Test
    public void theAdminRenamesTheLeagueAndChangesItsMembers() throws Exception {
        // Here the signed-in user creates the league, so the settings cog appears once the league
        // has loaded; its members are the user's team plus t2.
        createLeague("marco", "Amici del calcetto", "t2");
        PrivateLeagueActivity league = openLeague(signInToDashboard("marco"));
        View settings = league.findViewById(R.id.private_leagues_ranking_header_admin_settings);
        TestSupport.awaitOnMain(() -> settings.getVisibility() == View.VISIBLE);
        settings.performClick();
        Activity options = LauncherTest.launch(shadowOf(league).getNextStartedActivity());
        ListView participants = options.findViewById(R.id.administration_fragment_content_group_participants_list);
        // teamNames sorts its result, so these comparisons ignore the order of the participant
        // rows.
        TestSupport.awaitOnMain(() -> teamNames(participants).equals(asList("Ciabatte Volanti", "Le Furie Rosse")));

        participant(participants, "Le Furie Rosse").findViewById(R.id.fragment_private_leagues_participants_list_item_remove).performClick();
        TestSupport.awaitOnMain(() -> teamNames(participants).equals(asList("Ciabatte Volanti")));

        // Adding friends starts a picker screen for a result. The test launches the picker,
        // searches, taps the single hit, and feeds the picker's result code and intent back
        // through receiveResult so the options screen sees the pick.
        options.findViewById(R.id.administration_fragment_content_creation_footer_add_friends_button).performClick();
        Intent pick = shadowOf(options).getNextStartedActivity();
        Activity maker = LauncherTest.launch(pick);
        // The search view's first child is used as its text field.
        EditText search = (EditText) ((ViewGroup) maker.findViewById(R.id.search_view)).getChildAt(0);
        search.setText("luca");
        // The search is triggered by the keyboard's search action, not by the text change alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = maker.findViewById(R.id.activity_challenge_maker_search_list);
        TestSupport.awaitOnMain(() -> results.getChildCount() == 1);
        results.performItemClick(results.getChildAt(0), 0, 0);
        shadowOf(options).receiveResult(pick, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        TestSupport.awaitOnMain(() -> teamNames(participants).equals(asList("Ciabatte Volanti", "Real Panchina")));

        // The rename and the member changes are checked only after back is pressed. The server
        // then holds the group under the new name with the edited members.
        this.<EditText>view(options, R.id.administration_fragment_content_header_group_name).setText("Gli Invincibili");
        options.onBackPressed();
        TestSupport.awaitOnMain(options::isFinishing);
        assertEquals(asList("Ciabatte Volanti", "Real Panchina"), server.state().getGroups().get("Gli Invincibili"));
    }

    @Test
    public void theAdminDeletesTheLeagueAndGoesBackToTheDashboard() throws Exception {
        createLeague("marco", "Amici del calcetto", "t2");
        PrivateLeagueActivity league = openLeague(signInToDashboard("marco"));
        View settings = league.findViewById(R.id.private_leagues_ranking_header_admin_settings);
        TestSupport.awaitOnMain(() -> settings.getVisibility() == View.VISIBLE);
        settings.performClick();
        Activity options = LauncherTest.launch(shadowOf(league).getNextStartedActivity());

        options.findViewById(R.id.administration_fragment_content_creation_footer_delete_button).performClick();
        // The lambda cannot assign a local variable, so the started intent is captured into a
        // one-element array while waiting for it.
        Intent[] next = new Intent[1];
        TestSupport.awaitOnMain(() -> (next[0] = shadowOf(options).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        // Deleting the league removes it from the server's groups and returns to the dashboard.
        assertTrue(server.state().getGroups().isEmpty());
    }

    @Test
    public void aMemberLeavesTheLeague() throws Exception {
        createLeague("giulia", "Amici del calcetto", "t1", "t3");
        PrivateLeagueActivity league = openLeague(signInToDashboard("marco"));
        ListView ranking = league.findViewById(R.id.fragment_private_leagues_ranking_list);
        TestSupport.awaitOnMain(() -> usernames(ranking).size() == 3);

        // The member's own row offers the leave action, and its confirmation uses the member
        // variant of the text.
        View mine = row(ranking, "marco");
        mine.findViewById(R.id.private_leagues_ranking_list_item_card).performClick();
        mine.findViewById(R.id.private_leagues_ranking_list_item_leave).performClick();
        assertTrue(dialogSays(league.getString(R.string.private_league_ranking_fragment_leave_user)));
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.awaitOnMain(league::isFinishing);
        // After leaving, the league keeps the other two teams in the order the server stores them.
        assertEquals(asList("Le Furie Rosse", "Real Panchina"), server.state().getGroups().get("Amici del calcetto"));
    }

    @Test
    public void theAdminLeavingDeletesTheLeague() throws Exception {
        createLeague("marco", "Amici del calcetto", "t2");
        PrivateLeagueActivity league = openLeague(signInToDashboard("marco"));
        ListView ranking = league.findViewById(R.id.fragment_private_leagues_ranking_list);
        TestSupport.awaitOnMain(() -> usernames(ranking).size() == 2);
        // The admin cog is awaited as well, so the leave dialog is checked only after the screen
        // shows the user as admin; the expected text is the admin variant.
        TestSupport.awaitOnMain(() -> league.findViewById(R.id.private_leagues_ranking_header_admin_settings).getVisibility() == View.VISIBLE);

        row(ranking, "marco").findViewById(R.id.private_leagues_ranking_list_item_leave).performClick();
        assertTrue(dialogSays(league.getString(R.string.private_league_ranking_fragment_leave_admin)));
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.awaitOnMain(league::isFinishing);
        // When the admin leaves, the whole group is gone rather than just one member.
        assertTrue(server.state().getGroups().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Challenges tab, leagues sub-tab, first league: the league's screen. */
    private static PrivateLeagueActivity openLeague(DashboardActivity dashboard) throws Exception {
        // showLeagues brings up the leagues sub-tab. The first row is tapped with its adapter id,
        // and the started intent is then launched so the league screen runs its full startup.
        ListView list = showLeagues(dashboard);
        TestSupport.awaitOnMain(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        return (PrivateLeagueActivity) LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());
    }

    /**
     * The unchecked cast lets the caller pick the view type, as in this.<EditText>view(...); a
     * wrong type throws ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V view(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    private static List<String> usernames(ListView ranking) {
        return rowTexts(ranking, R.id.private_league_ranking_list_item_username);
    }

    /** The teams shown in the participants list, in alphabetical order. */
    private static List<String> teamNames(ListView participants) {
        // The list is sorted in place, so rowTexts has to return a modifiable list.
        List<String> names = rowTexts(participants, R.id.fragment_private_leagues_participants_list_item_team_name);
        Collections.sort(names);
        return names;
    }

    /** The ranking row of the user. */
    private static View row(ListView ranking, String username) {
        return rowWith(ranking, R.id.private_league_ranking_list_item_username, username);
    }

    /** The participants row of the team. */
    private static View participant(ListView participants, String teamName) {
        return rowWith(participants, R.id.fragment_private_leagues_participants_list_item_team_name, teamName);
    }

    /**
     * Only rows attached as ListView children are searched, so a row scrolled off screen is not
     * found.
     */
    private static View rowWith(ListView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Rows without that id return null and are skipped.
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing with the missing text names the row that was not found in the test report.
        throw new AssertionError("no row shows " + text);
    }
}
