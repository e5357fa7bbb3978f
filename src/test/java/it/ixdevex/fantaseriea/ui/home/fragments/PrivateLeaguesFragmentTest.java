/*
 * These tests cover the private-leagues sub-tab under a fixed 411×891 dp screen configuration,
 * against a stub server started fresh for each test. The first test has the server create a league
 * owned by another user, then signs in as marco and checks how the league row is shown and what
 * opening it starts. The second follows the whole create flow across activities: each intent
 * started by the options screen is launched as a real activity, or answered with a prepared
 * result, and that activity's result is passed back with receiveResult, first for the friend
 * search, then for the gallery pick, then for the uCrop step. It ends by checking the server's
 * group table and request log. The third checks that an empty name stops creation on the device.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import static it.ixdevex.fantaseriea.TestSupport.createLeague;
import static it.ixdevex.fantaseriea.TestSupport.showLeagues;
import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yalantis.ucrop.UCropActivity;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.leagues.PrivateLeagueActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServer;

/**
 * The private leagues sub-tab of the Challenges tab: it lists the leagues the user belongs to and
 * opens one, and creates a new one with friends and an icon, whose name the
 * server may refuse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PrivateLeaguesFragmentTest {

    /**
     * The stub server for the current test; its group map and request log are the final evidence
     * for the create tests.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so only the leagues a test creates exist.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs even after a failure, so open screens and the server are released.
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void theLeaguesSubTabListsTheUsersLeaguesAndOpensOne() throws Exception {
        // The league is created on the server by giulia before marco signs in, so it is already
        // there when his list loads; the returned id is checked against the intent below.
        String groupId = createLeague("giulia", "Amici del calcetto", "t1", "t3");
        DashboardActivity dashboard = signInToDashboard("marco");

        ListView list = showLeagues(dashboard);
        // Waits until the adapter has filled the list and laid out more than one child view.
        TestSupport.awaitOnMain(() -> list.getChildCount() > 1);
        View row = list.getChildAt(0);
        assertEquals("Amici del calcetto", ((TextView) row.findViewById(R.id.private_leagues_list_item_title)).getText().toString());
        assertEquals("Membri: 3", ((TextView) row.findViewById(R.id.private_leagues_list_item_members)).getText().toString());
        // marco did not create this league, so the row's admin marker stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.private_leagues_list_item_admin).getVisibility());

        // The row's own item id is passed, as a real tap would pass it.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(PrivateLeagueActivity.class.getName(), opened.getComponent().getClassName());
        // The started screen receives the same group id the server returned when it created the
        // league.
        assertEquals(groupId, opened.getStringExtra(PrivateLeagueActivity.EXTRA_GROUP_ID));
    }

    @Test
    public void aNewLeagueIsCreatedWithAFriendAndAnIcon() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        showLeagues(dashboard);
        // marco belongs to no league, so the create button is reached through the empty view.
        dashboard.findViewById(R.id.fragment_private_leagues_empty_view_button)
                .findViewById(R.id.private_leagues_list_footer_create_group).performClick();
        // The intent the button started is launched as a real activity, so that the rest of the
        // flow runs inside it.
        Activity options = LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());
        ListView participants = options.findViewById(R.id.administration_fragment_content_group_participants_list);
        // Before any friend is added, the participants list holds a single team.
        TestSupport.awaitOnMain(() -> teamNames(participants).size() == 1);

        // A friend, picked with the challenge maker's search.
        options.findViewById(R.id.administration_fragment_content_creation_footer_add_friends_button).performClick();
        // The pick intent is kept so that the maker's result can be passed back as the answer to
        // it.
        Intent pick = shadowOf(options).getNextStartedActivity();
        Activity maker = LauncherTest.launch(pick);
        // The search field is the first child of the search view and is reached by casting it to
        // EditText.
        EditText search = (EditText) ((ViewGroup) maker.findViewById(R.id.search_view)).getChildAt(0);
        search.setText("giulia");
        // The IME search action starts the search, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = maker.findViewById(R.id.activity_challenge_maker_search_list);
        TestSupport.awaitOnMain(() -> results.getChildCount() == 1);
        results.performItemClick(results.getChildAt(0), 0, 0);
        // Passes the maker's result code and data back to the options screen as the result of the
        // pick intent.
        shadowOf(options).receiveResult(pick, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        // The list shows the user's own team first and the added friend second.
        TestSupport.awaitOnMain(() -> teamNames(participants).equals(asList("Ciabatte Volanti", "Le Furie Rosse")));

        // An icon from the gallery, cropped by uCrop and uploaded.
        TestSupport.mountPhoneStorage();
        options.findViewById(R.id.administration_fragment_content_icon_add).performClick();
        RecyclerView sources = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Three image sources are offered; the gallery entry is at position 1.
        TestSupport.awaitOnMain(() -> sources.getChildCount() == 3);
        sources.getChildAt(1).performClick(); // "Scegli dalla galleria"
        Intent gallery = shadowOf(options).getNextStartedActivity();
        // Answers the gallery intent with a file URI for a generated picture, the way a gallery
        // app returns its pick.
        shadowOf(options).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(options))));
        // Accepting the picture starts uCrop next; the crop intent is the next activity started.
        Intent crop = shadowOf(options).getNextStartedActivity();
        // Runs uCrop's real activity on the crop intent, so the cropped file and result come from
        // the library itself.
        Activity cropper = TestSupport.open(UCropActivity.class, crop).get();
        shadowOf(options).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The uploaded icon is shown in the header once the upload is answered.
        TestSupport.awaitOnMain(() -> server.state().getRequestLog().stream().anyMatch(r -> r.startsWith("GET /img/upload/")));
        ((EditText) options.findViewById(R.id.administration_fragment_content_header_group_name)).setText("Quelli del giovedì");
        // Presses the create action in the menu once the name has been set.
        shadowOf(options).clickMenuItem(R.id.action_create_group);
        // The options screen finishes after the server accepts the league, so finishing is the
        // signal to check the server.
        TestSupport.awaitOnMain(options::isFinishing);
        // The server stores each group under its name with the team names of its members, in the
        // order the list showed.
        assertEquals(asList("Ciabatte Volanti", "Le Furie Rosse"), server.state().getGroups().get("Quelli del giovedì"));
        // The icon is uploaded as a separate PUT to the new group's image endpoint, and it must
        // have been answered with status 200.
        assertTrue(server.state().getRequestLog().stream().anyMatch(r -> r.matches("PUT /api/groups/.*/image 200")));
    }

    @Test
    public void aLeagueWithoutANameIsMarkedAndNotCreated() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        showLeagues(dashboard);
        dashboard.findViewById(R.id.fragment_private_leagues_empty_view_button)
                .findViewById(R.id.private_leagues_list_footer_create_group).performClick();
        Activity options = LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());

        // Pressed with the name field still empty.
        shadowOf(options).clickMenuItem(R.id.action_create_group);
        EditText name = options.findViewById(R.id.administration_fragment_content_header_group_name);
        // The name field shows the required-field error instead of the screen sending anything.
        assertEquals(options.getString(R.string.a_field_required), String.valueOf(name.getError()));
        assertFalse(options.isFinishing());
        // No create request reaches the server, which shows the check happens on the device.
        assertTrue(server.state().getRequestLog().stream().noneMatch(r -> r.startsWith("POST /api/groups")));
    }

    // ---------------------------------------------------------------- helpers

    /** The team names shown in the participants list. */
    private static List<String> teamNames(ListView list) {
        // Reads the team-name text of each row of the participants list through the shared helper.
        return TestSupport.rowTexts(list, R.id.fragment_private_leagues_participants_list_item_team_name);
    }

    /** A photo in the gallery: a 1200x900 PNG file. */
    private static File picture(Activity activity) throws Exception {
        // The picture is written to the app's own files directory.
        File file = new File(activity.getFilesDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 1200×900 ARGB bitmap saved as PNG; PNG is lossless, so the quality of 100
            // has no effect on the file.
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
