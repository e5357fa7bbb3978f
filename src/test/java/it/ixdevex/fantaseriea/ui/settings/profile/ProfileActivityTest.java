/*
 * Exercises every section of the profile screen against a test server, checking the result on the
 * server's state, in the local user record read through TestSupport.me() and on screen. Most tests
 * enter through openProfile, which walks the dashboard's More tab to the profile entry. The badge
 * test enters instead from a featured card on the home tab. Helpers find laid-out rows by text,
 * tap the latest dialog's buttons and run the background services the app has started. The logout
 * and deletion tests expect the help pages to be started in a fresh task and the local user to be
 * gone. Closing the server first makes logout fail visibly.
 */
package it.ixdevex.fantaseriea.ui.settings.profile;

import static it.ixdevex.fantaseriea.TestSupport.snackbar;
import static it.ixdevex.fantaseriea.TestSupport.tapRow;
import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callaren.socialapi.persistence.SocialConnection;
import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.home.adapters.FeaturedNotificationsAdapter;
import it.ixdevex.fantaseriea.ui.outline.HelpActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServer;

/**
 * The profile screen a signed-in player opens from the dashboard: account data
 * (e-mail and password), favourite team, the badge shop, the Facebook link, the profiling
 * consent, logout and account deletion, each checked on the server, the phone's data and screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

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

    /** Marco's dashboard → More tab → "profile" entry → the profile screen. */
    private ProfileActivity openProfile() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_MORE).select();
        ExpandableListView more = dashboard.findViewById(R.id.fragment_more_expandable_list);
        TestSupport.awaitOnMain(() -> more != null && more.isShown());
        // Group 0, child 1 is the profile entry, and the packed position is flattened for tapRow.
        tapRow(more, more.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)));
        ProfileActivity profile = (ProfileActivity) LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());
        // The profile content appears after launch, so the header's text view is awaited.
        TestSupport.awaitOnMain(() -> profile.findViewById(R.id.fragment_profile_header_username_textview) != null);
        return profile;
    }

    /** The position of the laid-out row whose text view shows the text, or -1. */
    private static int rowShowing(AdapterView<?> list, int textId, String text) {
        // Only laid-out rows are searched; returning -1 lets callers wait on a result of zero or
        // more while rows are still loading.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && label.getText().toString().equals(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** Runs the background services the app has started, as the phone would. */
    private static void runStartedServices() throws Exception {
        Intent service;
        // Drains the application's queue of started services until it returns null.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(service.getComponent().getClassName());
            // Services that are not IntentService subclasses are taken off the queue without being
            // run.
            if (IntentService.class.isAssignableFrom(type)) {
                // Each IntentService is built and handles its intent synchronously on this thread.
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), service).create().handleIntent();
            }
        }
    }

    /**
     * The latest dialog must be a MaterialDialog, or the cast throws.
     */
    private static void tapDialogButton(DialogAction which) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which).performClick();
    }

    @Test
    public void theUserChangesEMailAndPassword() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.fragment_profile_item_account_data_modify_layout).performClick();
        TestSupport.awaitOnMain(() -> profile.findViewById(R.id.fragment_user_info_edit_submit_button) != null);
        EditText email = profile.findViewById(R.id.fragment_user_info_edit_email_field_edittext);
        // The edit form comes prefilled with the stored e-mail and shows the username as plain
        // text.
        assertEquals("marco@esempio.it", email.getText().toString());
        assertEquals("marco", ((TextView) profile.findViewById(R.id.fragment_user_info_edit_username_field_textview)).getText().toString());

        // The new e-mail is entered along with a new password and a matching confirmation, so the
        // form is submitted as valid.
        email.setText("marco.rossi@esempio.it");
        ((EditText) profile.findViewById(R.id.fragment_user_info_edit_password_new_field_edittext)).setText("Password2");
        ((EditText) profile.findViewById(R.id.fragment_user_info_edit_password_confirm_field_edittext)).setText("Password2");
        profile.findViewById(R.id.fragment_user_info_edit_submit_button).performClick();

        // The local user is updated only after the server answers, so it is awaited before the
        // server's record is read.
        TestSupport.awaitOnMain(() -> "marco.rossi@esempio.it".equals(TestSupport.me().email));
        assertEquals("marco.rossi@esempio.it", server.state().getUser("marco").get("email"));
        assertTrue(server.state().checkPassword("marco", "Password2"));
    }

    @Test
    public void aMistypedPasswordConfirmationIsNotSavedAndTheUserIsTold() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.fragment_profile_item_account_data_modify_layout).performClick();
        TestSupport.awaitOnMain(() -> profile.findViewById(R.id.fragment_user_info_edit_submit_button) != null);
        ((EditText) profile.findViewById(R.id.fragment_user_info_edit_password_new_field_edittext)).setText("Password2");
        ((EditText) profile.findViewById(R.id.fragment_user_info_edit_password_confirm_field_edittext)).setText("Password3");
        // The new password and its confirmation differ.
        profile.findViewById(R.id.fragment_user_info_edit_submit_button).performClick();

        TestSupport.awaitOnMain(() -> snackbar(profile) != null);
        // The snackbar carries the mismatch warning.
        assertEquals(profile.getString(R.string.password_not_matching_warning), snackbar(profile));
        // A PUT to the user record still reaches the server and gets a 200, yet the password and
        // e-mail stay as they were.
        TestSupport.awaitOnMain(() -> server.state().getRequestLog().contains("PUT /api/users/me 200"));
        assertTrue(server.state().checkPassword("marco", TestSupport.PASSWORD));
        assertEquals("marco@esempio.it", server.state().getUser("marco").get("email"));
    }

    @Test
    public void theFavouriteTeamIsChosenFromTheList() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.fragment_profile_item_favourite_team_layout).performClick();
        // The one-element array lets the lambda keep the list, which exists only once the
        // favourite-team screen is shown.
        AdapterView<?>[] teams = new AdapterView<?>[1];
        TestSupport.awaitOnMain(() -> (teams[0] = profile.findViewById(R.id.fragment_favourite_team_listview)) != null
                && rowShowing(teams[0], R.id.fragment_favourite_team_list_item_team_name, "Milan") >= 0);

        // Tapping the row only selects the team; the toolbar action then confirms the choice.
        tapRow(teams[0], rowShowing(teams[0], R.id.fragment_favourite_team_list_item_team_name, "Milan"));
        shadowOf(profile).clickMenuItem(R.id.action_favourite_team_selected);

        // The server stores a short team code, and the local user's dreamTeamId must get the same
        // code.
        TestSupport.awaitOnMain(() -> "MIL".equals(server.state().getUser("marco").get("favouriteTeam")));
        TestSupport.awaitOnMain(() -> "MIL".equals(TestSupport.me().dreamTeamId));
        TextView favourite = profile.findViewById(R.id.fragment_profile_item_favourite_team_textview);
        TestSupport.awaitOnMain(() -> favourite != null && favourite.isShown());
        // The profile row's text must end with the team's name, and the full text is used as the
        // failure message.
        assertTrue(favourite.getText().toString(), favourite.getText().toString().endsWith("Milan"));
    }

    @Test
    public void aBadgeOfTheShopIsBoughtWithTimCoins() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        RecyclerView cards = dashboard.findViewById(R.id.featured_notifications_recyclerview);
        // Three featured cards are expected; the second is scrolled to so that its view holder
        // exists.
        TestSupport.awaitOnMain(() -> cards.getAdapter().getItemCount() == 3);
        cards.scrollToPosition(1);
        TestSupport.awaitOnMain(() -> cards.findViewHolderForAdapterPosition(1) != null);
        FeaturedNotificationsAdapter.FeaturedNotificationViewHolder card =
                (FeaturedNotificationsAdapter.FeaturedNotificationViewHolder) cards.findViewHolderForAdapterPosition(1);
        assertEquals("Nuovi stemmi", card.titleTextView.getText().toString());
        // The card's click starts the profile screen opened on the badge shop.
        card.itemView.findViewById(R.id.featured_notification_new_card).performClick();

        ProfileActivity profile = (ProfileActivity) LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());
        AdapterView<?>[] shop = new AdapterView<?>[1];
        TestSupport.awaitOnMain(() -> (shop[0] = profile.findViewById(R.id.fragment_badge_shop_gridview)) != null
                && rowShowing(shop[0], R.id.badge_modification_item_name, "Stella cometa") >= 0);
        int star = rowShowing(shop[0], R.id.badge_modification_item_name, "Stella cometa");
        // The tile's price cell reads 5.
        assertEquals("5", ((TextView) shop[0].getChildAt(star).findViewById(R.id.badge_modification_item_price)).getText().toString());

        tapRow(shop[0], star);
        // The purchase is confirmed in the dialog.
        tapDialogButton(DialogAction.POSITIVE);
        TestSupport.awaitOnMain(() -> "badge-stella".equals(server.state().getUser("marco").get("purchaseBadgeId")));
        // After the purchase, the server's coin balance for the user is 25.
        assertEquals(25, server.state().getTimcoins("marco"));
        // The check mark is read from the same child index as before, so the shop must not have
        // scrolled in between.
        TestSupport.awaitOnMain(() -> shop[0].getChildAt(star).findViewById(R.id.badge_modification_item_check).isShown());
    }

    @Test
    public void facebookIsLinkedAndUnlinked() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.fragment_profile_item_facebook_account_modify_layout).performClick();
        CompoundButton[] link = new CompoundButton[1];
        TestSupport.awaitOnMain(() -> (link[0] = profile.findViewById(R.id.fragment_social_profile_line_social_switch)) != null);
        // The link switch starts off.
        assertFalse(link[0].isChecked());

        link[0].performClick();
        // The switch starts the provider's sign-in screen, which is launched here to complete the
        // link.
        LauncherTest.launch(shadowOf(profile).getNextStartedActivity());
        // The server lists the provider in upper case, while the local SocialConnection row stores
        // it in lower case.
        TestSupport.awaitOnMain(() -> ((List<?>) server.state().getUser("marco").get("socialConnections")).contains("FACEBOOK"));
        assertNotNull(new Select().from(SocialConnection.class).where("provider = ?", "facebook").executeSingle());

        // A second click unlinks, so both the server's list and the local row must be emptied.
        link[0].performClick();
        TestSupport.awaitOnMain(() -> ((List<?>) server.state().getUser("marco").get("socialConnections")).isEmpty());
        TestSupport.awaitOnMain(() -> new Select().from(SocialConnection.class).where("provider = ?", "facebook").executeSingle() == null);
        assertFalse(link[0].isChecked());
    }

    @Test
    public void theProfilingConsentIsGiven() throws Exception {
        ProfileActivity profile = openProfile();
        CompoundButton consent = profile.findViewById(R.id.fragment_profile_consensus_switch);
        assertFalse(consent.isChecked());

        // "Annulla" leaves the consent as it was, and the switch shows it
        consent.performClick();
        TestSupport.awaitOnMain(() -> ShadowDialog.getLatestDialog() != null);
        // The neutral button cancels, and the main looper is idled so that queued work runs before
        // the switch is read.
        tapDialogButton(DialogAction.NEUTRAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isChecked());
        assertFalse(TestSupport.me().profilingConsensus);

        consent.performClick();
        TestSupport.awaitOnMain(() -> ShadowDialog.getLatestDialog().isShowing());
        // The positive button gives the consent, and it must reach the server and the local user.
        tapDialogButton(DialogAction.POSITIVE);
        TestSupport.awaitOnMain(() -> Boolean.TRUE.equals(server.state().getUser("marco").get("consensus")));
        TestSupport.awaitOnMain(() -> TestSupport.me().profilingConsensus);
        assertTrue(consent.isChecked());
        // The dialog is closed once the consent is saved.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutForgetsThisDeviceAndReturnsToTheHelpPages() throws Exception {
        ProfileActivity profile = openProfile();
        // Runs the services the sign-in started; afterwards the server must list a device for the
        // user, so that logout has one to remove.
        runStartedServices();
        TestSupport.awaitOnMain(() -> !((List<?>) server.state().getUser("marco").get("devices")).isEmpty());

        profile.findViewById(R.id.fragment_profile_item_logout_layout).performClick();
        Intent[] next = new Intent[1];
        // Logout finishes asynchronously, so the test polls for the started intent.
        TestSupport.awaitOnMain(() -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(HelpActivity.class.getName(), next[0].getComponent().getClassName());
        // The help screen starts in a new, cleared task, so no screen of the signed-in session
        // stays behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next[0].getFlags());
        assertTrue(((List<?>) server.state().getUser("marco").get("devices")).isEmpty());
        // TestSupport.me() returns null once the local user has been removed.
        assertNull(TestSupport.me());
    }

    @Test
    public void aLogoutTheServerDoesNotTakeKeepsTheUserSignedInAndSaysSo() throws Exception {
        ProfileActivity profile = openProfile();
        // Closing the server makes the logout call fail.
        server.close();

        profile.findViewById(R.id.fragment_profile_item_logout_layout).performClick();
        TestSupport.awaitOnMain(() -> profile.getString(R.string.error_logout_failed).equals(snackbar(profile)));
        // A failed logout starts no screen.
        assertNull(shadowOf(profile).getNextStartedActivity());
        // The local user keeps its access token.
        assertNotNull(TestSupport.me().accessToken);
    }

    @Test
    public void theAccountIsDeletedAfterConfirmation() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.fragment_profile_item_account_deletion_layout).performClick();
        // Confirms the deletion in the dialog.
        tapDialogButton(DialogAction.POSITIVE);

        Intent[] next = new Intent[1];
        TestSupport.awaitOnMain(() -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(HelpActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next[0].getFlags());
        // The user's name is gone from the server's usernames.
        assertFalse(server.state().getUsernames().contains("marco"));
        assertNull(TestSupport.me());
    }
}
