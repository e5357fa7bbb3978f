/*
 * Drives the access screens end to end under Robolectric while a stub GameServer answers the
 * network calls. Each test launches the app from its launcher intent, taps the help screen's
 * sign-up or sign-in button, and works on the AccessActivity that opens. Success is checked on the
 * next activity started, on the server's state, and on the User row that TestSupport.me() returns.
 * Failures are checked on field errors, snackbars and the absence of a started screen. Dialogs are
 * answered in the order they appear through latestDialog, and awaitOnMain waits until replies have
 * been handled on the main thread.
 */
package it.ixdevex.fantaseriea.ui.authentication;

import static it.ixdevex.fantaseriea.TestSupport.awaitOnMain;
import static it.ixdevex.fantaseriea.TestSupport.latestDialog;
import static it.ixdevex.fantaseriea.TestSupport.me;
import static it.ixdevex.fantaseriea.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callaren.socialapi.persistence.SocialConnection;
import com.callaren.socialapi.ui.facebook.FacebookLoginActivity;
import com.callaren.socialapi.ui.twitter.TwitterLoginActivity;
import com.facebook.LocalAccount;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.clients.RESTTeamsApiClient;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;
import it.ixdevex.fantaseriea.ui.settings.external_contents.ExternalContentsActivity;
import it.ixdevex.fantaseriea.ui.teams.WizardActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServer;

/**
 * The ways into the app, as a user takes them from its launcher: signing up with e-mail (through the
 * terms, privacy and consent dialogs), with Facebook and with Twitter (an unknown social account is
 * sent to the details form and registered), signing in with a username, recovering a password in
 * two steps and reading the pages the sign-up links open; all against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // App fetched the pages' URLs at its start, before this test's server was up
        TestSupport.await(TestSupport.fetchExternalContents());
    }

    @After
    public void tearDown() {
        // Open screens are closed first and then the server, so the next test starts with neither.
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void signingUpWithEmailRegistersAfterTermsPrivacyAndConsent() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_up_button);
        // The e-mail is typed with spaces around it, and the server later stores it without them,
        // so the address is trimmed before it is sent.
        fillSignUp(access, " nuovo@esempio.it ", "nuovo", "Segreta1", "3331234567");
        access.findViewById(R.id.fragment_sign_up_email_sign_up_button).performClick();

        // Pressing sign-up opens three dialogs in turn: terms, privacy, then consent, each one
        // appearing after the previous one's positive button is clicked. The two web dialogs load
        // the pages whose URLs were fetched in setUp.
        MaterialDialog terms = latestDialog();
        assertTrue(page(terms).endsWith("/pages/terms.html"));
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog privacy = latestDialog();
        assertTrue(page(privacy).endsWith("/pages/privacy.html"));
        privacy.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog consent = latestDialog();
        assertTrue(consent.getContentView().getText().toString().startsWith("Consenso al trattamento"));
        consent.getActionButton(DialogAction.POSITIVE).performClick();

        // The sign-up ends in the wizard on its team-name step. By then the server holds the new
        // account, and the local User row carries its id and an access token.
        Intent wizard = awaitNext(access, WizardActivity.class);
        assertEquals(WizardActivity.EXTRA_FRAGMENT_TEAM_NAME, wizard.getStringExtra(WizardActivity.FRAGMENT_TO_DISPLAY_EXTRA));
        Map<String, Object> registered = server.state().getUser("nuovo");
        assertEquals("nuovo@esempio.it", registered.get("email"));
        assertEquals("3331234567", registered.get("mobile"));
        assertEquals(Boolean.TRUE, registered.get("consensus"));
        User me = me();
        assertEquals("nuovo", me.username);
        assertEquals(registered.get("id"), me.uid);
        assertNotNull(me.accessToken);
    }

    @Test
    public void aFieldThatBreaksItsRuleIsMarkedAndNothingIsSent() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_up_button);
        // e-mail, nickname, password, phone; the field that is marked, with its message
        Object[][] forms = {
                {"nuovo@esempio", "nuovo", "Segreta1", "3331234567", R.id.fragment_sign_up_email_edittext, R.string.email_field_invalid_warning},
                {"nuovo@esempio.it", "", "Segreta1", "3331234567", R.id.fragment_sign_up_nickname_edittext, R.string.a_field_required},
                {"nuovo@esempio.it", "nuovo", "abc12", "3331234567", R.id.fragment_sign_up_password_edittext, R.string.password_not_allowed_warning},
                {"nuovo@esempio.it", "nuovo", "Segreta1", "tre", R.id.fragment_sign_up_phone_edittext, R.string.a_field_phone_invalid}};
        // fillSignUp rewrites all four fields in each round, so the only wrong field is the one
        // that row breaks. That field's EditText must show the row's message as its error text.
        for (Object[] form : forms) {
            fillSignUp(access, (String) form[0], (String) form[1], (String) form[2], (String) form[3]);
            access.findViewById(R.id.fragment_sign_up_email_sign_up_button).performClick();

            EditText marked = access.findViewById((Integer) form[4]);
            assertEquals(access.getString((Integer) form[5]), String.valueOf(marked.getError()));
        }
        // No terms dialog opened in any round and the server has no account for the nickname, so a
        // rejected field stops the sign-up before any request is sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.state().getUser("nuovo"));
    }

    @Test
    public void aSignUpTheServerRefusesLeavesTheFormReadyToRetry() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_up_button);
        fillSignUp(access, "altro@esempio.it", "marco", "Segreta1", "3331234567");
        View signUp = access.findViewById(R.id.fragment_sign_up_email_sign_up_button);
        signUp.performClick();
        // The three positive clicks accept terms, privacy and consent; the nickname is already
        // taken on the server, so the registration is refused.
        for (int i = 0; i < 3; i++) {
            latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        }

        // After the refusal, the server's message appears in the snackbar, the button is enabled
        // again and the progress overlay is hidden, leaving the form ready to correct and resend.
        awaitOnMain(() -> "Nome utente già in uso".equals(TestSupport.snackbar(access)));
        awaitOnMain(signUp::isEnabled);
        assertEquals(View.GONE, access.findViewById(R.id.activity_access_progressbar_holder).getVisibility());
    }

    @Test
    public void signingUpWithFacebookAsksTheMissingDetailsThenSignsIn() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_up_button);
        access.findViewById(R.id.fragment_sign_up_facebook_button).performClick();
        Intent login = next(access, FacebookLoginActivity.class);
        // it clears its task as it starts: a task of its own, not the sign-up screen's
        assertNotEquals(access.getPackageManager().getActivityInfo(access.getComponentName(), 0).taskAffinity,
                access.getPackageManager().getActivityInfo(login.getComponent(), 0).taskAffinity);
        // Robolectric records started activities without creating them, so the login intent is
        // launched by hand.
        LauncherTest.launch(login);

        // The local Facebook account is unknown to the server: its 400 opens the details form.
        awaitOnMain(() -> access.findViewById(R.id.fragment_user_information_entry_submit_button) != null);
        // The details form takes a username and an e-mail; fillDetailsAndConsent adds the phone
        // and accepts the same three dialogs as the e-mail sign-up.
        fillDetailsAndConsent(access, "libro", "libro@esempio.it");

        awaitNext(access, WizardActivity.class);
        assertTrue(((List<?>) server.state().getUser("libro").get("socialConnections")).contains("FACEBOOK"));
        // Besides the server recording the FACEBOOK link, a local SocialConnection row for the
        // provider is saved with the local Facebook account's user id.
        SocialConnection connection = new Select().from(SocialConnection.class).where("provider = ?", "facebook").executeSingle();
        assertEquals(LocalAccount.USER_ID, connection.connectionid);
        assertNotNull(me().accessToken);
    }

    @Test
    public void signingInWithAnUnknownTwitterAccountRegistersItFromThePrefilledForm() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_in_button);
        access.findViewById(R.id.fragment_sign_in_twitter_button).performClick();
        LauncherTest.launch(next(access, TwitterLoginActivity.class));

        awaitOnMain(() -> access.findViewById(R.id.fragment_user_information_entry_submit_button) != null);
        EditText username = access.findViewById(R.id.fragment_user_information_entry_username_edittext);
        // Unlike the Facebook path, the form arrives with the username prefilled from the Twitter
        // account's screen name, and that same value is sent to register.
        assertEquals(com.twitter.sdk.android.core.LocalAccount.SCREEN_NAME, username.getText().toString());
        fillDetailsAndConsent(access, username.getText().toString(), "cinguetto@esempio.it");

        awaitNext(access, WizardActivity.class);
        Map<String, Object> registered = server.state().getUser(com.twitter.sdk.android.core.LocalAccount.SCREEN_NAME);
        assertTrue(((List<?>) registered.get("socialConnections")).contains("TWITTER"));
        assertEquals(registered.get("id"), me().uid);
    }

    @Test
    public void signingInWithAUsernameSynchronisesAndOpensTheDashboard() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_in_button);
        type(access, R.id.fragment_sign_in_login_edittext, "marco");
        type(access, R.id.fragment_sign_in_password_edittext, TestSupport.PASSWORD);
        // The login field takes a username here, whereas aWrongPasswordShowsTheServersMessage
        // types an e-mail into the same field.
        access.findViewById(R.id.fragment_sign_in_button).performClick();

        // Reaching the dashboard marks the end of synchronisation. The User row then holds the
        // server's id, e-mail, team and timcoin balance, and at least one MatchDay is stored.
        awaitNext(access, DashboardActivity.class);
        User me = me();
        assertEquals(server.state().getUser("marco").get("id"), me.uid);
        assertEquals("marco@esempio.it", me.email);
        assertEquals("Ciabatte Volanti", me.team.name);
        assertEquals(String.valueOf(server.state().getTimcoins("marco")), me.timcoinBalance);
        // The balance is the matchday's budget: what is left plus the eleven deployed (164).
        assertEquals(String.valueOf(server.state().getFantabits("marco") + 164), me.fantabitBalance);
        assertFalse(new Select().from(MatchDay.class).execute().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_in_button);
        type(access, R.id.fragment_sign_in_login_edittext, "marco@esempio.it");
        type(access, R.id.fragment_sign_in_password_edittext, "Sbagliata1");
        access.findViewById(R.id.fragment_sign_in_button).performClick();

        // The test waits for the snackbar's text view to appear, which shows that the refused
        // reply was handled.
        awaitOnMain(() -> access.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = access.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Credenziali non valide", message.getText().toString());
        // A failed sign-in starts no activity and saves no signed-in user, and the sign-in button
        // becomes enabled again for a retry.
        assertNull(shadowOf(access).getNextStartedActivity());
        assertNull(me());
        awaitOnMain(() -> access.findViewById(R.id.fragment_sign_in_button).isEnabled());
    }

    @Test
    public void aSynchronisationStepTheServerRefusesShowsItsMessage() throws Exception {
        // The team is fetched from a path the server does not know, so that step fails after the sign-in
        RESTTeamsApiClient.getInstance().init(new BaseConfiguration(server.baseUrl() + "altrove/", "application/json"));
        AccessActivity access = openAccess(R.id.help_activity_sign_in_button);
        type(access, R.id.fragment_sign_in_login_edittext, "marco");
        type(access, R.id.fragment_sign_in_password_edittext, TestSupport.PASSWORD);
        access.findViewById(R.id.fragment_sign_in_button).performClick();

        awaitOnMain(() -> access.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = access.findViewById(com.google.android.material.R.id.snackbar_text);
        // Only the prefix is compared, and the full text is passed as the assertion's message so
        // that a failure shows it.
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("Risorsa non trovata"));
        // The sign-in request itself succeeded, yet no screen opens when a later synchronisation
        // step fails.
        assertNull(shadowOf(access).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheMailedCode() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_in_button);
        access.findViewById(R.id.fragment_sign_in_forgotten_password_button).performClick();
        // Idling the main looper lets the first recovery step be shown before its fields are
        // looked up; the same is done after the dialog to reach the second step.
        shadowOf(Looper.getMainLooper()).idle();
        type(access, R.id.fragment_password_recovery_one_email_edittext, "giulia@esempio.it");
        access.findViewById(R.id.fragment_password_recovery_one_submit_button).performClick();

        awaitOnMain(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog sent = latestDialog();
        assertEquals("Riceverai una mail di istruzioni", sent.getContentView().getText().toString());
        sent.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(access, R.id.fragment_password_recovery_two_email_edittext, "giulia@esempio.it");
        // The code the server generated for that address is read straight from its state rather
        // than from an e-mail.
        type(access, R.id.fragment_password_recovery_two_code_edittext, server.state().getRecoveryCode("giulia@esempio.it"));
        type(access, R.id.fragment_password_recovery_two_password_edittext, "NuovaPass9");
        access.findViewById(R.id.fragment_password_recovery_two_submit_button).performClick();

        // The second dialog is told apart from the first by identity, because the first one
        // remains the latest dialog until the reply arrives.
        awaitOnMain(() -> latestDialog() != sent);
        MaterialDialog done = latestDialog();
        assertEquals("Password modificata con successo", done.getContentView().getText().toString());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the success dialog finishes the access screen, and the server now accepts the
        // new password.
        assertTrue(access.isFinishing());
        assertTrue(server.state().checkPassword("giulia", "NuovaPass9"));
    }

    @Test
    public void theSignUpLinksOpenThePagesTheAppFetchedAtStart() throws Exception {
        AccessActivity access = openAccess(R.id.help_activity_sign_up_button);
        TextView disclaimer = access.findViewById(R.id.fragment_sign_up_disclaimer_textview);
        Spanned text = (Spanned) disclaimer.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The disclaimer holds three clickable spans. They are taken in text order and matched to
        // terms, privacy and rules in that order.
        assertEquals(3, links.length);

        String[] pages = {"/pages/terms.html", "/pages/privacy.html", "/pages/rules.html"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(disclaimer);
            // Each click starts ExternalContentsActivity; launching it gives the URL its web view
            // loaded, which must end with the page path for that link.
            Activity contents = LauncherTest.launch(next(access, ExternalContentsActivity.class));
            WebView webView = contents.findViewById(R.id.fragment_external_contents_webview);
            assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith(pages[i]));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the app from its launcher and taps the help screen's sign-in or sign-up button. */
    private static AccessActivity openAccess(int helpButton) throws Exception {
        // The launcher opens the help screen. The intent started by the tapped button is taken
        // with next for AccessActivity and launched to obtain the screen.
        Activity help = LauncherTest.launch(LauncherTest.launcherIntent());
        help.findViewById(helpButton).performClick();
        return (AccessActivity) LauncherTest.launch(next(help, AccessActivity.class));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the four fields of the e-mail sign-up form. */
    private static void fillSignUp(Activity access, String email, String nickname, String password, String phone) {
        type(access, R.id.fragment_sign_up_email_edittext, email);
        type(access, R.id.fragment_sign_up_nickname_edittext, nickname);
        type(access, R.id.fragment_sign_up_password_edittext, password);
        type(access, R.id.fragment_sign_up_phone_edittext, phone);
    }

    /** The URL the web view of a terms or privacy dialog was told to load. */
    private static String page(MaterialDialog dialog) {
        // The dialog's custom view holds the web view, and Robolectric's shadow records the last
        // URL that view was asked to load.
        return shadowOf((WebView) dialog.getCustomView().findViewById(R.id.dialog_web_webview)).getLastLoadedUrl();
    }

    /** Waits for the activity to start a screen (answers arrive meanwhile), then checks it. */
    private static Intent awaitNext(Activity activity, Class<?> expected) {
        // peekNextStartedActivity leaves the intent in place, so next can still take it once it
        // appears.
        awaitOnMain(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity, expected);
    }

    /** Completes the social details form and accepts terms, privacy and consent. */
    private static void fillDetailsAndConsent(Activity access, String username, String email) {
        type(access, R.id.fragment_user_information_entry_username_edittext, username);
        type(access, R.id.fragment_user_information_entry_email_edittext, email);
        type(access, R.id.fragment_user_information_entry_phonenumber_edittext, "3339876543");
        access.findViewById(R.id.fragment_user_information_entry_submit_button).performClick();
        // The three positive clicks accept terms, privacy and consent in that order, the same
        // sequence the e-mail sign-up shows.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }
}
