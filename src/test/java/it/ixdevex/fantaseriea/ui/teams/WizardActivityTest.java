/*
 * Robolectric tests that drive WizardActivity through its real views and toolbar menu, then check
 * what the GameServer records for the user and what TestSupport.me() holds on the device. Each
 * test gets a server from TestSupport.startServer in setUp; tearDown calls
 * TestSupport.closeScreens and then closes the server. Most tests reach the wizard through
 * openWizardFromLauncher or completionScreen, which click their way from the launcher through the
 * access screen; one test builds the wizard intent itself. Network work is waited for with
 * awaitOnMain on a condition, while tapMenuItem and the empty-name check idle the main looper so
 * that queued work runs around a tap. Activities the wizard starts, such as social logins and
 * share intents, are not run by themselves: they are read from the shadow activity and, where a
 * test needs them, launched by hand with LauncherTest.launch.
 */
package it.ixdevex.fantaseriea.ui.teams;

import static it.ixdevex.fantaseriea.TestSupport.awaitOnMain;
import static it.ixdevex.fantaseriea.TestSupport.shows;
import static it.ixdevex.fantaseriea.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.LocalAccount;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.dtos.TokenDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTAuthManager;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.authentication.AccessActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.lang.reflect.Field;

import org.jdeferred.impl.DeferredObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.GameServer;

/**
 * The team-creation wizard as a new user meets it after signing up: naming the team, designing
 * its badge, sharing it and inviting friends, then picking a favourite real team and entering
 * the game. Each test starts where the app sends the user (the launcher, or the intent the access
 * screen builds) and runs against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    /**
     * Set anew by setUp before every test and closed in tearDown; the tests read the user records
     * they check through server.state().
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

    // ------------------------------------------------------------------ name the team

    @Test
    public void aNewUserNamesTheTeamAndMovesOnToTheBadge() throws Exception {
        // signUp leaves the user without a team, so the launcher path ends on the team-name step
        // whose button and text field the checks below use.
        TestSupport.signUp("nuova");
        WizardActivity wizard = openWizardFromLauncher();

        // an empty name is ignored
        submitTeamName(wizard, "   ");
        // The looper is idled rather than awaited, because an ignored name leaves nothing to wait
        // for; afterwards the name button must still be shown and the server must hold no teamId.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(wizard.findViewById(R.id.fragment_team_name_button));
        assertNull(server.state().getUser("nuova").get("teamId"));

        submitTeamName(wizard, "I Leoni di Nuova");
        // The badge step's pattern section appearing is the sign that the team was created and the
        // wizard moved on.
        awaitOnMain(() -> wizard.findViewById(R.id.fragment_badge_creation_pattern_group_container) != null);

        // The teamId from the server record is compared with the saved Team's tid, so the server
        // and the device copy must agree on the same id.
        Object teamId = server.state().getUser("nuova").get("teamId");
        assertEquals("I Leoni di Nuova", server.state().getUser("nuova").get("teamName"));
        Team team = TestSupport.me().team;
        assertEquals("I Leoni di Nuova", team.name);
        assertEquals(teamId, team.tid);
        // The name button being gone shows the name step is no longer displayed.
        assertNull(wizard.findViewById(R.id.fragment_team_name_button));
    }

    @Test
    public void withoutATokenTheNameStepAsksToSignInFirst() throws Exception {
        // Clearing the access token and saving the user leaves a signed-up user who has no token
        // to send with the team request.
        User me = TestSupport.signUp("senzatoken");
        me.accessToken = null;
        me.save();
        // The wizard is launched from the intent the access screen would build, with the step
        // extra selecting the team-name fragment.
        WizardActivity wizard = (WizardActivity) LauncherTest.launch(wizardIntent(WizardActivity.EXTRA_FRAGMENT_TEAM_NAME));

        submitTeamName(wizard, "I Senza Token");
        // Without a token the wizard starts the access screen for a result instead of creating the
        // team, which is why the server still has no teamId.
        ShadowActivity.IntentForResult signIn = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(AccessActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(AccessActivity.EXTRA_TYPE_SIGN_IN, signIn.intent.getStringExtra(AccessActivity.ACCESS_TYPE_EXTRA));
        assertNull(server.state().getUser("senzatoken").get("teamId"));

        // the user signs in on the screen started for a result, which then hands the result back
        ActivityController<AccessActivity> controller = Robolectric.buildActivity(AccessActivity.class, signIn.intent);
        // The access screen is built from the very intent the wizard started, and the wizard is
        // marked as its caller, as a start for a result would do.
        shadowOf(controller.get()).setCallingActivity(wizard.getComponentName());
        AccessActivity access = TestSupport.open(controller).get();
        ((EditText) access.findViewById(R.id.fragment_sign_in_login_edittext)).setText("senzatoken@esempio.it");
        ((EditText) access.findViewById(R.id.fragment_sign_in_password_edittext)).setText(TestSupport.PASSWORD);
        access.findViewById(R.id.fragment_sign_in_button).performClick();
        // Finishing is how the access screen ends a successful sign-in; its result code is checked
        // before being passed on.
        awaitOnMain(access::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(access).getResultCode());
        // receiveResult finds the request code the wizard used for this intent and calls the
        // wizard's onActivityResult with the access screen's result, which Robolectric does not
        // deliver by itself.
        shadowOf(wizard).receiveResult(signIn.intent, shadowOf(access).getResultCode(), shadowOf(access).getResultIntent());

        // signed in, the same tap now creates the team; the sign-in is not taken for a share
        submitTeamName(wizard, "I Senza Token");
        awaitOnMain(() -> wizard.findViewById(R.id.fragment_badge_creation_pattern_group_container) != null);
        assertEquals("I Senza Token", server.state().getUser("senzatoken").get("teamName"));
        assertFalse(server.state().getTransactions("senzatoken", true).contains("5 Premio per la condivisione"));
    }

    // ------------------------------------------------------------------ design the badge

    @Test
    public void theBadgeIsDesignedAndSavedOnTheTeam() throws Exception {
        // signUpWithTeam gives the user a team already, so the launcher path lands straight on the
        // badge step, as the next check confirms.
        TestSupport.signUpWithTeam("stilista", "Gli Stilisti");
        WizardActivity wizard = openWizardFromLauncher();
        assertNotNull(wizard.findViewById(R.id.fragment_badge_creation_pattern_group_container));

        choose(wizard, R.id.fragment_badge_creation_pattern_group_container, 0);   // vertical stripes
        choose(wizard, R.id.fragment_badge_creation_primary_group_container, 2);   // #212121
        // choose divides and takes the remainder by four, so index 4 is the first choice of the
        // second row.
        choose(wizard, R.id.fragment_badge_creation_secondary_group_container, 4); // #F9A825
        choose(wizard, R.id.fragment_badge_creation_symbol_black_group_container, 0); // star
        // Done saves the badge and moves to the completion step, whose team-name view is awaited
        // before reading the records.
        tapMenuItem(wizard, R.id.action_customization_done);
        awaitOnMain(() -> wizard.findViewById(R.id.fragment_roster_selection_completed_team_name) != null);

        // The server keeps the pattern as its code string while the local Team keeps the enum; the
        // colours are expected without the hash and in lower case.
        assertEquals("Full_Verticali", server.state().getUser("stilista").get("badgeCode"));
        Team team = TestSupport.me().team;
        assertEquals(TeamDTO.BadgeCode.FULL_VERTICALI, team.badgeCode);
        assertEquals("212121", team.badgePrimaryColor);
        assertEquals("f9a825", team.badgeSecondaryColor);
        assertEquals(TeamDTO.BadgeSymbolCode.BLACK_STAR, team.badgeSymbolCode);
        // Only the presence of the large badge URL is checked, not its address.
        assertNotNull(team.badgeUrlLarge);
        assertEquals("Gli Stilisti", text(wizard, R.id.fragment_roster_selection_completed_team_name));
    }

    // ------------------------------------------------------------------ share and invite

    @Test
    public void sharingOnFacebookLinksTheAccountAndIsRewarded() throws Exception {
        WizardActivity wizard = completionScreen("condivido", "I Condivisori");

        wizard.findViewById(R.id.fragment_roster_selection_completed_facebook_imageview).performClick();
        // no Facebook connection yet: its login runs first, then the share goes on
        LauncherTest.launch(shadowOf(wizard).getNextStartedActivity());
        // The reward entry showing up on the server proves the share action was posted; the link
        // itself is then read from the same user record.
        awaitOnMain(() -> server.state().getTransactions("condivido", true).contains("5 Premio per la condivisione"));

        assertTrue(server.state().getUser("condivido").get("socialConnections").toString().contains("FACEBOOK"));
    }

    @Test
    public void aFacebookAccountLinkedToAnotherUserIsReported() throws Exception {
        // marco has already linked the Facebook account the device signs in with
        DeferredObject<TokenDTO, Object, Void> marco = new DeferredObject<>();
        // Before the wizard opens, another user signs in directly against the server and links the
        // Facebook id the device's login reports (LocalAccount.USER_ID), so the wizard's later
        // link finds that id taken.
        new RESTAuthManager().userSignInByUsername(0, marco, "marco", TestSupport.PASSWORD);
        DeferredObject<Void, Object, Void> linked = new DeferredObject<>();
        new RESTUserManager().updateUserSocialConnection(linked, LocalAccount.USER_ID, "token", null, "FACEBOOK", null,
                "Bearer", TestSupport.await(marco).getToken());
        // Waiting on the link request makes sure the account is linked before the second user
        // signs up.
        TestSupport.await(linked);
        WizardActivity wizard = completionScreen("secondo", "I Secondi");

        wizard.findViewById(R.id.fragment_roster_selection_completed_facebook_imageview).performClick();
        LauncherTest.launch(shadowOf(wizard).getNextStartedActivity());
        // The expected text is the app's own string resource, so the check follows what the app
        // shows and not the server's message wording.
        String alreadyLinked = wizard.getString(R.string.error_social_connection_already_exists);
        awaitOnMain(() -> shows(wizard.getWindow().getDecorView(), alreadyLinked));

        // The refused link must leave the second user with no Facebook connection.
        assertFalse(server.state().getUser("secondo").get("socialConnections").toString().contains("FACEBOOK"));
    }

    @Test
    public void aFacebookInviteLinksToTheGameUnderTheUsersName() throws Exception {
        WizardActivity wizard = completionScreen("invitante", "Gli Invitanti di Facebook");

        wizard.findViewById(R.id.fragment_roster_selection_completed_invite_friends_facebook_button).performClick();
        LauncherTest.launch(shadowOf(wizard).getNextStartedActivity()); // the Facebook login first
        // The invite dialog is not shown for real; the test waits for its first log line under the
        // AppInviteDialog tag, whose message carries the invite content.
        awaitOnMain(() -> !ShadowLog.getLogsForTag("AppInviteDialog").isEmpty());

        String link = wizard.getString(R.string.facebook_invite_url_scheme) + "://"
                + wizard.getString(R.string.facebook_invite_url_authority) + "/invito?utente=invitante";
        assertEquals("Invited with AppInviteContent{" + link + "}", ShadowLog.getLogsForTag("AppInviteDialog").get(0).msg);
    }

    @Test
    public void aTeamThatGetsItsBadgeLaterIsSharedUnderItsName() throws Exception {
        // External contents are fetched and awaited first; the tweet link checked below ends with
        // the team page base from that list followed by the team name.
        TestSupport.await(TestSupport.fetchExternalContents());
        TestSupport.signUpWithTeam("spoglio", "Gli Spogli");
        WizardActivity wizard = openWizardFromLauncher();
        // Done is tapped without choosing any pattern, colour or symbol, so the team reaches the
        // completion step with no designed badge.
        tapMenuItem(wizard, R.id.action_customization_done);
        awaitOnMain(() -> wizard.findViewById(R.id.fragment_roster_selection_completed_team_name) != null);
        mountStorage(wizard);

        wizard.findViewById(R.id.fragment_roster_selection_completed_twitter_imageview).performClick();
        LauncherTest.launch(shadowOf(wizard).getNextStartedActivity()); // the Twitter login first
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] tweet = new Intent[1];
        awaitOnMain(() -> (tweet[0] = shadowOf(wizard).getNextStartedActivity()) != null);
        String link = tweet[0].getStringExtra("com.twitter.sdk.android.tweetcomposer.EXTRA_URL");
        // The link doubles as the assertion message so a failure prints the actual URL; the team
        // name is expected unencoded, space included.
        assertTrue(link, link.endsWith("/team.html?name=Gli Spogli"));
    }

    @Test
    public void everyWhatsappInviteHandsTheBadgeOnThroughTheAppsFileProvider() throws Exception {
        WizardActivity wizard = completionScreen("invita", "Gli Invitanti");
        mountStorage(wizard);

        // the first invite downloads the badge, the second finds it saved
        for (int i = 0; i < 2; i++) {
            wizard.findViewById(R.id.fragment_roster_selection_completed_invite_friends_whatsapp_button).performClick();
            Intent[] invite = new Intent[1];
            // Each pass takes its own newly started intent, so the second tap must start a new one
            // too.
            awaitOnMain(() -> (invite[0] = shadowOf(wizard).getNextStartedActivity()) != null);
            assertEquals("com.whatsapp", invite[0].getPackage());
            Uri badge = invite[0].getParcelableExtra(Intent.EXTRA_STREAM);
            // The badge travels as a content URI from the app's FileProvider, not as a file path.
            assertEquals("it.ixdevex.fantaseriea.fileprovider", badge.getAuthority());
        }
    }

    // ------------------------------------------------------------------ favourite team, then the game

    @Test
    public void theFavouriteTeamIsPickedAndTheGameBegins() throws Exception {
        WizardActivity wizard = completionScreen("tifosa", "Le Tifose");
        tapMenuItem(wizard, R.id.menu_action_start_playing);
        // Before any refresh the list holds only header views, so items minus headers is zero.
        ListView list = wizard.findViewById(R.id.fragment_favourite_team_listview);
        assertEquals(0, list.getCount() - list.getHeaderViewsCount());

        // pulling the list down loads the championship's clubs
        pullToRefresh(wizard.findViewById(R.id.fragment_favourite_team_refreshable_layout));
        awaitOnMain(() -> list.getCount() > list.getHeaderViewsCount());
        // Adapter positions count the headers, so the first club row sits at position
        // getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        // The row is built from the adapter with no recycled view, only to read the club name it
        // shows.
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Juventus", ((TextView) row.findViewById(R.id.fragment_favourite_team_list_item_team_name)).getText().toString());

        // performItemClick calls the list's item click listener with the row, its position and the
        // adapter's id, as a tap would.
        list.performItemClick(row, first, list.getItemIdAtPosition(first));
        tapMenuItem(wizard, R.id.action_favourite_team_selected);
        awaitOnMain(wizard::isFinishing);

        Intent dashboard = shadowOf(wizard).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the dashboard starts a fresh task, so the wizard does not
        // stay behind it.
        assertTrue((dashboard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The favourite club is stored by its code, on the server and as the local user's
        // dreamTeamId.
        assertEquals("JUV", server.state().getUser("tifosa").get("favouriteTeam"));
        assertEquals("JUV", TestSupport.me().dreamTeamId);
    }

    @Test
    public void withNoTeamPickedAWarningAsksForOne() throws Exception {
        WizardActivity wizard = completionScreen("indecisa", "Le Indecise");
        tapMenuItem(wizard, R.id.menu_action_start_playing);

        // Confirmed right after the favourite step opens, with no club picked.
        tapMenuItem(wizard, R.id.action_favourite_team_selected);

        // getLatestDialog returns the last dialog Robolectric saw shown; the cast holds because
        // the warning is a MaterialDialog.
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(wizard.getString(R.string.favourite_team_choice_required), warning.getContentView().getText().toString());
        // The wizard must stay open and the server must keep no favourite team.
        assertFalse(wizard.isFinishing());
        assertNull(server.state().getUser("indecisa").get("favouriteTeam"));
    }

    // ------------------------------------------------------------------ helpers

    /** The launcher, for a signed-in user, goes through the access screen on to the wizard. */
    private static WizardActivity openWizardFromLauncher() throws Exception {
        // Each hop reads the activity the previous screen started and launches it, since started
        // activities are not run by themselves under Robolectric.
        Activity help = LauncherTest.launch(LauncherTest.launcherIntent());
        Activity access = LauncherTest.launch(shadowOf(help).getNextStartedActivity());
        Intent wizard = shadowOf(access).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
        return (WizardActivity) LauncherTest.launch(wizard);
    }

    /** The intent AccessActivity.launchWizardActivity builds. */
    private static Intent wizardIntent(String step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WizardActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the wizard the only activity of its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(WizardActivity.FRAGMENT_TO_DISPLAY_EXTRA, step);
        return intent;
    }

    /** A new user's way to the completion screen: sign up, name the team, keep the badge offered. */
    private WizardActivity completionScreen(String username, String teamName) throws Exception {
        TestSupport.signUp(username);
        WizardActivity wizard = openWizardFromLauncher();
        submitTeamName(wizard, teamName);
        // The badge step is awaited before tapping done, because that menu item belongs to the
        // badge step and tapMenuItem fails when the item is not shown.
        awaitOnMain(() -> wizard.findViewById(R.id.fragment_badge_creation_pattern_group_container) != null);
        tapMenuItem(wizard, R.id.action_customization_done);
        awaitOnMain(() -> wizard.findViewById(R.id.fragment_roster_selection_completed_team_name) != null);
        return wizard;
    }

    /** The phone's shared storage, mounted, and the app allowed to write to it. */
    private static void mountStorage(Activity wizard) throws ReflectiveOperationException {
        TestSupport.mountPhoneStorage();
        // The permission is granted on the application, so it covers every activity of the app.
        shadowOf(wizard.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sets the text and clicks without waiting, so callers idle the looper or await a result
     * afterwards.
     */
    private static void submitTeamName(Activity wizard, String name) {
        ((EditText) wizard.findViewById(R.id.fragment_team_name_team_edittext)).setText(name);
        wizard.findViewById(R.id.fragment_team_name_button).performClick();
    }

    /** Taps the index-th choice of a badge section (its rows hold four choices each). */
    private static void choose(Activity wizard, int sectionId, int index) {
        LinearLayout section = wizard.findViewById(sectionId);
        ViewGroup row = (ViewGroup) section.getChildAt(index / 4);
        ((RadioButton) row.getChildAt(index % 4)).performClick();
    }

    /** Selects an item of the wizard toolbar's menu, as a tap on it does. */
    private static void tapMenuItem(Activity wizard, int itemId) {
        // Idled first so the toolbar menu reflects the current step, which a previous tap may have
        // just changed.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = wizard.findViewById(R.id.activity_wizard_toolbar);
        MenuItem item = toolbar.getMenu().findItem(itemId);
        assertNotNull("menu item not shown", item);
        // onMenuItemSelected with the options panel feature is the route a toolbar action takes,
        // so the activity's item handling runs as on a real tap.
        wizard.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        // Idled again so that work posted to the main thread by the tap has run when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a downward pull on the list does: the layout calls its refresh listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener with no
        // getter, so the field is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) does not notify the listener, so the spinner is turned on and the
        // listener is then called by hand, as a real pull does both.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
