/*
 * Drives the push-notification flow under Robolectric against a local game server that each test
 * starts in setUp and closes in tearDown. Signing in to the dashboard starts the registration
 * services, and the test runs them by hand one after the other. It then hands a data payload to
 * the listener service, runs the user service that handling starts, and drains the main looper.
 * Only after that does it check the notification manager and the badge. The order of the runs
 * matters because each run pulls its intent from Robolectric's single queue of started services.
 */
package it.ixdevex.fantaseriea.gcm;

import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.callaren.android.gcm.core.GCMListenerService;
import com.callaren.android.gcm.core.GCMRegistrationIntentService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.view.NotificationIndicatorView;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.GameServer;

/**
 * Push notifications: the dashboard registers the device (its push token is kept and
 * sent to the game's server), and a message handed to the app's messaging service is shown as a
 * system notification and lights the dashboard's unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs before server.close(), so screens the test opened are finished while the server is
        // still up.
        TestSupport.closeScreens();
        server.close();
    }

    /**
     * Takes the next service the app started, which must be of the given class, and has it handle
     * its intent as Android does with an IntentService (Robolectric runs none by itself).
     */
    private static <T extends IntentService> void runNextStartedService(Class<T> type) {
        // Each getNextStartedService call removes one intent from Robolectric's queue, so intents
        // for other services are skipped and lost rather than kept for a later search.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Matching is by full class name, so an intent for a subclass of type does not match.
        while (started != null && !type.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Fails with the simple class name when the queue runs out without a match.
        assertTrue(type.getSimpleName() + " was not started", started != null);
        // create, handleIntent and destroy play the part of the system's service lifecycle, and
        // handleIntent runs the intent synchronously on the test thread.
        Robolectric.buildIntentService(type, started).create().handleIntent().destroy();
    }

    @Test
    public void theDashboardRegistersTheDeviceAndAPushMessageIsShown() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        Application app = RuntimeEnvironment.getApplication();

        // GCMRegisterService is searched for only after the registration service has handled its
        // intent, because the search drops any earlier intents it skips.
        runNextStartedService(GCMRegistrationIntentService.class);
        runNextStartedService(GCMRegisterService.class);
        // The token kept in shared preferences must equal the instance token, and that same token
        // must show up in the server's device list for the user.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app)
                .getString(GeneralUtilityClasses.SharedPref.GCM_DEVICE_TOKEN, null));
        // The server-side check goes through awaitOnMain against the stored user record's devices
        // list rather than a single direct assertion.
        TestSupport.awaitOnMain(() -> ((List<?>) server.state().getUser("marco").get("devices")).contains(token));

        NotificationIndicatorView badge = dashboard.findViewById(R.id.activity_dashboard_toolbar_badge_logo);
        // The badge must start with nothing unread, so the later assertTrue shows that this
        // message set it.
        assertFalse(badge.hasUnreadNotification());
        Map<String, String> data = new HashMap<>();
        data.put("title", "Nuova sfida");
        data.put("message", "Giulia ti ha sfidato per la giornata 4.");
        // The listener service is only created, never started, and onMessageReceived is called on
        // it directly with a map holding the title and message keys.
        Robolectric.buildService(GCMListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage("1234567890", data, null));
        // Idling the main looper after the user service runs lets anything posted to the main
        // thread finish before the assertions.
        runNextStartedService(GCMUserService.class);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification must exist, and its title and text come from the data map's
        // title and message entries.
        assertEquals(1, shown.size());
        assertEquals("Nuova sfida", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Giulia ti ha sfidato per la giornata 4.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(badge.hasUnreadNotification());
    }
}
