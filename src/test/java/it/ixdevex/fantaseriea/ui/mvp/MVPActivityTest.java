/*
 * Drives the MVP vote screen end to end against a test server that is started before each test and
 * closed after it. One test reaches the screen from the post-matchday header on the home tab. The
 * other reaches it from a real game's row while the matchday is live. Both go through voteFor,
 * which waits for a tile's candidate, confirms the dialog and waits for the percentages. They then
 * compare the tile's text with the share that percentage computes from the server's stored votes,
 * so the screen's rounding and the server's counts must agree.
 */
package it.ixdevex.fantaseriea.ui.mvp;

import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static it.ixdevex.fantaseriea.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServer;

/**
 * The MVP vote, opened from the home tab, for the matchday once it is over or for one real
 * game while the matchday is played. The vote is confirmed in a dialog, then the candidates show
 * their share of the votes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MVPActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when a test fails, so each test starts with no open
        // screens and with its own server.
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void theMatchdayMvpIsVotedFromHomeAndThePercentagesShown() throws Exception {
        // The POST phase is set before sign-in so that the dashboard loads with the matchday MVP
        // header; without it postMvp would not become visible and the wait below would not be met.
        server.state().setPhase("POST");
        DashboardActivity dashboard = signInToDashboard("marco");
        View postMvp = dashboard.findViewById(R.id.fragment_home_list_header_post_mvp_layout);
        // The header is filled only after the dashboard has loaded, so the vote button is clicked
        // only once the header is visible.
        TestSupport.awaitOnMain(() -> postMvp.getVisibility() == View.VISIBLE);
        dashboard.findViewById(R.id.fragment_home_list_header_mvp_vote_button).performClick();
        // Robolectric only records the dashboard's start, so the recorded intent is launched here
        // to get a live MVP screen.
        Activity mvp = LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());

        View second = mvp.findViewById(R.id.mvp_grid_view_second);
        String player = voteFor(mvp, second);
        assertEquals("Tommaso Sorrentino", player);
        Map<String, Integer> votes = server.state().getMvpVotes(server.state().getCurrentMatchDayId());
        // After this vote the server's count for candidate id 311, the player on the second tile,
        // reads 20.
        assertEquals(Integer.valueOf(20), votes.get("311"));
        // The tile's text must equal the server-side share, rounded as percentage rounds it.
        assertEquals(percentage(votes, "311"), text(second, R.id.mvp_view_single_percentage_text));
    }

    @Test
    public void aRealGamesMvpIsVotedWhileTheMatchdayIsPlayed() throws Exception {
        // The LIVE phase makes the dashboard list the real games, not the post-matchday header.
        server.state().setPhase("LIVE");
        DashboardActivity dashboard = signInToDashboard("marco");
        RecyclerView games = dashboard.findViewById(R.id.real_games_recyclerview);
        // The rows come from the server after sign-in, so the test waits until three game rows are
        // laid out.
        TestSupport.awaitOnMain(() -> games.getChildCount() == 3);
        View game = games.getChildAt(0);
        String match = text(game, R.id.game_list_item_match_name);
        game.findViewById(R.id.game_list_item_outer_layout).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The game id is kept so that the votes are read for this game rather than for the
        // matchday.
        String gameId = opened.getStringExtra(MVPActivity.GAME_ID_EXTRA);
        Activity mvp = LauncherTest.launch(opened);
        View screen = mvp.getWindow().getDecorView();
        // The screen's heading is the two team names joined by " - ", and it must match the match
        // name on the tapped row.
        assertEquals(match, text(screen, R.id.fragment_mvp_vote_home_team_name) + " - " + text(screen, R.id.fragment_mvp_vote_away_team_name));

        View third = mvp.findViewById(R.id.mvp_grid_view_third);
        voteFor(mvp, third);
        Map<String, Integer> votes = server.state().getMvpVotes(gameId);
        // Takes the third key in the map's iteration order to pair with the third tile, so this
        // check holds only while the map iterates in the tiles' order.
        String chosen = votes.keySet().toArray(new String[0])[2];
        assertEquals(percentage(votes, chosen), text(third, R.id.mvp_view_single_percentage_text));
    }

    /**
     * Taps the candidate's tile once the candidates are shown, confirms the vote in the dialog that
     * opens when the tile has zoomed in, and waits for the percentages; returns the name voted.
     */
    private String voteFor(Activity mvp, View tile) {
        TextView name = tile.findViewById(R.id.mvp_view_single_player_name);
        // The tile shows its candidate's name only once the candidates have loaded, so the click
        // waits for a non-empty name.
        TestSupport.awaitOnMain(() -> name.getText().length() > 0);
        String player = name.getText().toString();
        tile.performClick();
        // The dialog opens after the tile's zoom, so the test waits for a dialog that exists and
        // is showing before reading it.
        TestSupport.awaitOnMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirmation text is the string resource formatted with the name read from the tile.
        assertEquals(mvp.getString(R.string.mvp_vote_confirm_dialog_text, player), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TextView percentage = tile.findViewById(R.id.mvp_view_single_percentage_text);
        TestSupport.awaitOnMain(() -> percentage.getVisibility() == View.VISIBLE && percentage.getText().length() > 0);
        assertFalse(tile.hasOnClickListeners()); // voting is closed
        return player;
    }

    /** The share of the votes the server gives the candidate, as the tile writes it. */
    private static String percentage(Map<String, Integer> votes, String playerId) {
        // The total over all candidates includes the vote just cast.
        int total = votes.values().stream().mapToInt(Integer::intValue).sum();
        // Example: 20 of 60 votes gives 2000.0 / 60 = 33.33, rounded to 33 and written "33%". An
        // id missing from the map throws on unboxing, and a zero total gives NaN, which Math.round
        // turns into 0.
        return Math.round(votes.get(playerId) * 100.0 / total) + "%";
    }
}
