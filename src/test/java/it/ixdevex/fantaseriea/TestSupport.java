package it.ixdevex.fantaseriea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.dtos.TokenDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTAuthManager;
import it.ixdevex.fantaseriea.networking.managers.RESTExternalContentsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTGroupsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.authentication.AccessActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.home.fragments.ChallengesFragment;
import it.ixdevex.fantaseriea.utils.UserUtils;

import com.callaren.androidarsenal.api.ErrorMode;
import com.callaren.androidarsenal.api.dto.ResponseDTO;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.GameServer;

/**
 * Helpers for tests that run the app's own REST layer against the stand-in game server. Retrofit
 * posts its answers to the main looper (surefire sets {@code java.vm.name=Dalvik}), so a test waits
 * by idling that looper until the promise settles. The fixtures sign a user up and in the way the
 * screens do it, so the database holds the same {@code is_me} row the app would have. The screen
 * helpers at the end (sign-in to the dashboard, reading texts, tapping rows) are shared by the UI
 * tests.
 */
public final class TestSupport {

    /** Password of the seed users (marco, giulia, luca, sara) and of the users the fixtures make. */
    public static final String PASSWORD = "Password1";

    /** Longer than the app's own 20-second connect and read time-outs, so that every call ends within it. */
    private static final long TIMEOUT_MILLIS = 30_000;

    /** The screens the tests opened and not yet closed. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private TestSupport() {
    }

    /**
     * Starts the stand-in server on the port of the app's {@code api_base_url} setting, where the
     * REST clients that App set up send their requests. Close it after the test.
     */
    public static GameServer startServer() throws IOException {
        return GameServer.start(Uri.parse(App.getContext().getString(R.string.api_base_url)).getPort());
    }

    /**
     * Runs the main looper, moving the clock on 10 ms a round, until the condition holds (answers
     * from the server arrive on it meanwhile); fails after thirty seconds.
     */
    public static void awaitOnMain(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("not reached within " + TIMEOUT_MILLIS + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the promise is resolved or rejected; fails after thirty seconds. */
    public static void settle(Promise<?, ?, ?> promise) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (promise.isPending()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer within " + TIMEOUT_MILLIS + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the promise and returns what it resolved with; a rejection fails the test. */
    public static <D> D await(Promise<D, ?, ?> promise) {
        settle(promise);
        AtomicReference<D> value = new AtomicReference<>();
        AtomicReference<Object> error = new AtomicReference<>();
        // Callbacks attached to a settled promise run at once.
        promise.done(value::set).fail(error::set);
        if (promise.isRejected()) {
            throw new AssertionError("rejected with " + describe(error.get()));
        }
        return value.get();
    }

    /** Waits for the promise and returns what it was rejected with; a resolution fails the test. */
    public static Object awaitRejection(Promise<?, ?, ?> promise) {
        settle(promise);
        AtomicReference<Object> error = new AtomicReference<>();
        promise.fail(error::set);
        if (!promise.isRejected()) {
            throw new AssertionError("expected a rejection, but the call succeeded");
        }
        return error.get();
    }

    private static String describe(Object error) {
        if (error instanceof ResponseDTO) {
            return ((ResponseDTO) error).getCode() + " " + ((ResponseDTO) error).getMessage();
        }
        return String.valueOf(error);
    }

    /** The local user flagged is_me, or null. */
    public static User me() {
        return new Select().from(User.class).where("is_me = ?", true).executeSingle();
    }

    /**
     * Signs in as AccessActivity.onEmailSignInClick does: the login field's kind picks the e-mail
     * or the username call, the token and id go into the is_me row, then the profile is fetched
     * into it ({@code fetchMe}, the first step of the after-login synchronisation).
     */
    public static User signIn(String login, String password) {
        DeferredObject<TokenDTO, Object, Void> signedIn = new DeferredObject<>();
        RESTAuthManager auth = new RESTAuthManager();
        if (UserUtils.getLoginFieldType(login).equals(UserUtils.LoginFieldType.EMAIL)) {
            auth.userSignInByEmail(0, signedIn, login, password);
        } else {
            auth.userSignInByUsername(0, signedIn, login, password);
        }
        TokenDTO token = await(signedIn);
        User me = me();
        if (me == null) {
            me = new User();
            me.isMe = true;
        }
        me.accessToken = token.getToken();
        me.uid = token.getId();
        me.save();

        DeferredObject<User, Object, Void> fetched = new DeferredObject<>();
        new RESTUserManager().fetchMe(fetched, "Bearer", token.getToken());
        return await(fetched);
    }

    /**
     * Signs up as AccessActivity.doOnEmailSignUpClick does (username, password, e-mail, mobile,
     * consent given), saves the is_me row, then signs in with the e-mail. E-mail is
     * {@code <username>@esempio.it}.
     */
    public static User signUp(String username) {
        String email = username + "@esempio.it";
        DeferredObject<ResponseBaseDTO, Object, Void> registered = new DeferredObject<>();
        new RESTUserManager().registerUser(registered, username, PASSWORD, email, "3331234567",
                null, null, null, null, null, true);
        await(registered);
        User me = new User();
        me.email = email;
        me.username = username;
        me.mobilePhone = "3331234567";
        me.isMe = true;
        me.save();
        return signIn(email, PASSWORD);
    }

    /**
     * Signs up, then creates the team as WizardActivity.onTeamNameSubmit does: a Team row with the
     * server's id, linked to the is_me row.
     */
    public static User signUpWithTeam(String username, String teamName) {
        User me = signUp(username);
        DeferredObject<ResponseBaseDTO, Object, Void> created = new DeferredObject<>();
        new RESTTeamsManager().createTeam(1, created, teamName, "Bearer", me.accessToken);
        Team team = new Team();
        team.name = teamName;
        team.tid = await(created).getId();
        team.save();
        me.team = team;
        me.save();
        return me;
    }

    /**
     * Signs up with a team and gives it a badge, as the wizard does, so that the user's sign-in goes
     * on to the dashboard.
     */
    public static User signUpWithBadgedTeam(String username, String teamName) {
        User me = signUpWithTeam(username, teamName);
        DeferredObject<Object, Object, Object> badge = new DeferredObject<>();
        new RESTTeamsManager().updateTeamBadgeAndJersey(1, badge, me.team.tid, TeamDTO.BadgeCode.FULL_PIATTA,
                "#0D47A1", "#FFFFFF", null, "Bearer", me.accessToken);
        await(badge);
        return me;
    }

    /** Signs in on the access screen as a user does; the app synchronises and opens the Dashboard. */
    public static DashboardActivity signInToDashboard(String login) {
        return openDashboard(login).get();
    }

    /** Signs in on the sign-in screen as a user does, then opens the dashboard it leads to. */
    public static ActivityController<DashboardActivity> openDashboard(String login) {
        Intent signIn = new Intent(RuntimeEnvironment.getApplication(), AccessActivity.class)
                .putExtra(AccessActivity.ACCESS_TYPE_EXTRA, AccessActivity.EXTRA_TYPE_SIGN_IN);
        ActivityController<AccessActivity> access = open(AccessActivity.class, signIn);
        ((EditText) access.get().findViewById(R.id.fragment_sign_in_login_edittext)).setText(login);
        ((EditText) access.get().findViewById(R.id.fragment_sign_in_password_edittext)).setText(PASSWORD);
        access.get().findViewById(R.id.fragment_sign_in_button).performClick();
        awaitOnMain(() -> shadowOf(access.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(access.get()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard clears the task, so the access screen goes.
        access.close();
        return open(DashboardActivity.class, next);
    }

    /**
     * Opens the screen the intent names as the system does (created, started, resumed, shown);
     * {@link #closeScreens()} closes it after the test.
     */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return open(Robolectric.buildActivity(type, intent));
    }

    /** Opens a screen the test has built (given its caller, say) as {@link #open(Class, Intent)} does. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
        OPENED.add(screen.setup());
        return screen;
    }

    /**
     * Closes every screen the test opened, the last opened first, as the system would when their
     * task goes; a closed screen no longer receives the app's events in the tests after it.
     */
    public static void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).close();
        }
        OPENED.clear();
    }

    /** The screen the activity started last, which must be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text of the text view with that id on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the text view with that id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of the view with that id in each shown row of the list. */
    public static List<String> rowTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Whether a text view under the view shows exactly this text (a snackbar's message, say). */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the snackbar shown over the screen, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The dialog shown last, as the app's MaterialDialog. */
    public static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Whether the dialog on screen shows that message. */
    public static boolean dialogSays(String message) {
        MaterialDialog dialog = latestDialog();
        return dialog != null && dialog.isShowing() && message.equals(dialog.getContentView().getText().toString());
    }

    /** Taps the row at a list position once the list has laid it out. */
    public static void tapRow(AdapterView<?> list, int position) {
        awaitOnMain(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    /**
     * The phone's storage as the app's FileProvider meets it: shared storage mounted, its public
     * folders inside it as on a phone (Robolectric puts them apart), and the provider's roots read
     * afresh, since it caches them statically and Robolectric gives each test new folders.
     */
    public static void mountPhoneStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Installs the store's in-app billing service on the device, as a phone has its store: the
     * store's package answers the billing library's bind intent with this binder.
     */
    public static void installStore(IInAppBillingService.Stub billing) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, billing);
    }

    /** What App does at its start: fetch the external contents into the preferences. */
    public static DeferredObject<Object, Object, Object> fetchExternalContents() {
        DeferredObject<Object, Object, Object> fetched = new DeferredObject<>();
        new RESTExternalContentsManager().fetchExternalContents(ErrorMode.NONE, fetched);
        return fetched;
    }

    /** Another user makes a league with the given teams, straight on the server; returns its id. */
    public static String createLeague(String owner, String name, String... teamIds) {
        DeferredObject<TokenDTO, Object, Void> signedIn = new DeferredObject<>();
        new RESTAuthManager().userSignInByUsername(0, signedIn, owner, PASSWORD);
        String token = await(signedIn).getToken();
        DeferredObject<ResponseBaseDTO, Object, Void> created = new DeferredObject<>();
        new RESTGroupsManager().createGroupWithFriends(0, created, name, Arrays.asList(teamIds), "Bearer", token);
        return await(created).getId();
    }

    /** Taps the Challenges tab, then its leagues sub-tab, and returns the leagues list. */
    public static ListView showLeagues(DashboardActivity dashboard) {
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_CHALLENGES).view.performClick();
        TabLayout[] subTabs = new TabLayout[1];
        awaitOnMain(() -> (subTabs[0] = dashboard.findViewById(R.id.fragment_challenges_tabs)) != null);
        subTabs[0].getTabAt(ChallengesFragment.TAB_LEAGUES_POSITION).view.performClick();
        ListView[] list = new ListView[1];
        awaitOnMain(() -> (list[0] = dashboard.findViewById(R.id.fragment_private_leagues_group_list)) != null);
        return list[0];
    }
}
