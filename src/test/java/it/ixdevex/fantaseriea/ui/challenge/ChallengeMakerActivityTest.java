/*
 * Signs in through TestSupport.signInToDashboard, opens the challenge maker from the Challenges
 * tab's toolbar, and drives it against a stub GameServer started before each test. One test
 * searches for an opponent, confirms the challenge and sees it listed as accepted. The other gives
 * a fresh team a badge, opens the maker and rejects a received challenge from the list. Results
 * are checked on screen, with awaitOnMain polling until replies are handled, and in the server's
 * challenge records and request log.
 */
package it.ixdevex.fantaseriea.ui.challenge;

import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static it.ixdevex.fantaseriea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.util.Arrays;
import java.util.Collections;

import org.jdeferred.impl.DeferredObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServer;

/**
 * The challenge maker as the Challenges tab's toolbar action opens it: the user's challenges by
 * state, the search for other users, and a challenge sent after a confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeMakerActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Screens are closed before the server, as in the other UI tests.
        TestSupport.closeScreens();
        server.close();
    }

    /** marco searches "luc", picks luca's team, confirms; the accepted challenge is listed. */
    @Test
    public void aUserFoundBySearchIsChallengedAndListed() throws Exception {
        ChallengeMakerActivity maker = openChallengeMaker(signInToDashboard("marco"));
        TextView empty = maker.findViewById(R.id.d_challenge_maker_empty_text);
        // The empty text becomes visible once the challenges reply is handled, and the log shows
        // that the list request was answered with 200.
        TestSupport.awaitOnMain(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(maker.getString(R.string.d_challenge_maker_no_challenges), empty.getText().toString());
        assertTrue(server.state().getRequestLog().contains("GET /api/challenges 200"));

        ((Toolbar) maker.findViewById(R.id.activity_challengemaker_toolbar)).getMenu()
                .performIdentifierAction(R.id.d_action_challenge_maker_search, 0);
        // The search view's first child is used as its query field, and the search IME action
        // submits it.
        EditText query = (EditText) ((MaterialSearchView) maker.findViewById(R.id.search_view)).getChildAt(0);
        query.setText("luc");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = maker.findViewById(R.id.activity_challenge_maker_search_list);
        // Exactly one user matches "luc". Its row is built from the adapter so the username and
        // team name can be read.
        TestSupport.awaitOnMain(() -> results.getAdapter().getCount() == 1);
        View row = results.getAdapter().getView(0, null, results);
        assertTrue(texts(row).containsAll(Arrays.asList("luca", "Real Panchina")));

        results.performItemClick(row, 0, 0);
        // Tapping a result opens a confirmation naming the user and the team before anything is
        // sent.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Vuoi sfidare luca (Real Panchina)?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        ExpandableListView challenges = maker.findViewById(R.id.activity_challenge_maker_expandable_list);
        // After confirming, the list shows the challenge under the accepted heading and the search
        // results are hidden. The server records the challenge from sender to opponent as
        // ACCEPTED.
        TestSupport.awaitOnMain(() -> texts(challenges).contains("Real Panchina"));
        assertTrue(texts(challenges).containsAll(Arrays.asList("SFIDE ACCETTATE", "luca")));
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(Collections.singletonList("marco>luca ACCEPTED"), server.state().getChallenges("marco"));
    }

    /** A new player rejects, from the list, the challenge giulia sent on joining. */
    @Test
    public void aReceivedChallengeIsRejectedFromTheList() throws Exception {
        User me = TestSupport.signUpWithTeam("nadia", "I Leoni");
        DeferredObject<Object, Object, Object> badge = new DeferredObject<>();
        // The new team's badge and jersey are set through the REST manager, and the call is
        // awaited before the dashboard is opened.
        new RESTTeamsManager().updateTeamBadgeAndJersey(1, badge, me.team.tid, TeamDTO.BadgeCode.FULL_PIATTA,
                "#0D47A1", "#FFFFFF", null, "Bearer", me.accessToken);
        TestSupport.await(badge);

        ChallengeMakerActivity maker = openChallengeMaker(signInToDashboard("nadia"));
        ExpandableListView challenges = maker.findViewById(R.id.activity_challenge_maker_expandable_list);
        // Once the list loads, the other player's challenge is listed under the received heading.
        TestSupport.awaitOnMain(() -> texts(challenges).contains("Le Furie Rosse"));
        assertTrue(texts(challenges).containsAll(Arrays.asList("SFIDE RICEVUTE", "giulia")));

        // findViewById returns the first reject button in the list, here the one for the single
        // received challenge. Afterwards the list is empty and the server marks the challenge
        // REJECTED.
        challenges.findViewById(R.id.reject_button).performClick();
        TextView empty = maker.findViewById(R.id.d_challenge_maker_empty_text);
        TestSupport.awaitOnMain(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(Collections.singletonList("giulia>nadia REJECTED"), server.state().getChallenges("nadia"));
    }

    // ------------------------------------------------------------------ helpers

    /** Challenges tab, then its toolbar action, shown once the tab is up while the matchday is open to challenges. */
    private ChallengeMakerActivity openChallengeMaker(DashboardActivity dashboard) throws Exception {
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_CHALLENGES).select();
        Toolbar toolbar = dashboard.findViewById(R.id.activity_dashboard_toolbar);
        // Each poll re-reads the menu and waits until the action both exists and is visible before
        // it is triggered.
        TestSupport.awaitOnMain(() -> {
            MenuItem action = toolbar.getMenu().findItem(R.id.action_challenge_a_friend);
            return action != null && action.isVisible();
        });
        toolbar.getMenu().performIdentifierAction(R.id.action_challenge_a_friend, 0);
        // The started intent is taken from the dashboard's shadow and launched by hand to get the
        // ChallengeMakerActivity instance.
        return (ChallengeMakerActivity) LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());
    }
}
