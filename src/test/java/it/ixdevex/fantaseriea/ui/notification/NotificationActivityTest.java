/*
 * Walks a new user's first visit to the notification list against a test server. The user is
 * created with a team, the badge is set through the REST manager, local data is wiped, and a fresh
 * sign-in reaches the dashboard. The bell's click is replayed by launching the recorded intent,
 * and rows are read from the laid-out list. The list's result is then handed back to the dashboard
 * by hand, so that the dashboard's reaction can be checked: clearing the bell and opening the
 * challenger's squad.
 */
package it.ixdevex.fantaseriea.ui.notification;

import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.challenge.UserChallengeSquadActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;
import it.ixdevex.fantaseriea.ui.view.NotificationIndicatorView;
import it.ixdevex.fantaseriea.utils.ui.androidstorage.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.impl.DeferredObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.GameServer;

/**
 * The bell's notification list: a new player, whose team the server has just welcomed
 * with a reminder and a challenge, opens the list from the dashboard's toolbar, sees the messages
 * newest first, has them marked read, and a tap on the challenge opens the challenger's squad.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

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

    /** The texts of the list's rows as laid out on screen. */
    private static List<String> rowTexts(ListView list, int textId) {
        // Only laid-out children are read, so rows scrolled off screen are left out.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold a TextView under textId; otherwise findViewById returns null and
            // getText throws.
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theBellListsTheNotificationsMarksThemReadAndOpensTheChallenge() throws Exception {
        // A new player with a team and a finished badge, as the wizard leaves them.
        User me = TestSupport.signUpWithTeam("anna", "Le Aquile");
        // The manager reports through this deferred object, and the test awaits it before going
        // on.
        DeferredObject<ResponseBaseDTO, Object, Void> badge = new DeferredObject<>();
        // Sets the badge as the wizard's last step would, with the new user's own team id and
        // access token.
        new RESTTeamsManager().updateTeamBadgeAndJersey(0, badge, me.team.tid, TeamDTO.BadgeCode.FULL_PIATTA,
                "#0D47A1", "#FFFFFF", null, "Bearer", me.accessToken);
        TestSupport.await(badge);
        // Signed out on this phone since: the dashboard is reached by signing in again.
        StorageUtils.clearData(RuntimeEnvironment.getApplication());

        DashboardActivity dashboard = signInToDashboard("anna");
        NotificationIndicatorView bell = dashboard.findViewById(R.id.activity_dashboard_toolbar_badge_logo);
        // The bell is tapped only after it reports unread notifications.
        TestSupport.awaitOnMain(bell::hasUnreadNotification);

        bell.performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        Activity notifications = LauncherTest.launch(opened);
        assertEquals(NotificationActivity.class, notifications.getClass());
        ListView list = notifications.findViewById(R.id.activity_app_notification_list);
        // Three rows are expected: the challenge, the line-up reminder and the team-creation
        // message, laid out newest first.
        TestSupport.awaitOnMain(() -> list.getChildCount() == 3);
        List<String> messages = rowTexts(list, R.id.message_text);
        // Each row's own text is passed as the assertion message, so a failure shows what the row
        // held.
        assertTrue(messages.get(0), messages.get(0).contains("ti ha sfidato"));
        assertTrue(messages.get(1), messages.get(1).startsWith("Scegli i tuoi undici"));
        assertTrue(messages.get(2), messages.get(2).startsWith("Crea la tua squadra"));
        // Opening the list marks the messages read on the server. The check looks at the text of
        // the server's list, so any "unread" left in it keeps the wait going.
        TestSupport.awaitOnMain(() -> !server.state().getNotifications("anna").toString().contains("unread"));

        // Taps the first row, which is the challenge.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(notifications.isFinishing());
        // Robolectric does not deliver the finished screen's result on its own, so its result code
        // and intent are passed to the dashboard here.
        shadowOf(dashboard).receiveResult(opened, shadowOf(notifications).getResultCode(),
                shadowOf(notifications).getResultIntent());
        // The dashboard clears the bell once the list returns.
        assertFalse(bell.hasUnreadNotification());
        Intent squad = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UserChallengeSquadActivity.class.getName(), squad.getComponent().getClassName());
        // The squad screen receives the current matchday and the challenger's team id, both taken
        // from the server's records.
        assertEquals(server.state().getCurrentMatchDayId(), squad.getStringExtra("EXTRA_MATCHDAY_ID"));
        assertEquals(server.state().getUser("giulia").get("teamId"), squad.getStringExtra("EXTRA_TEAM_ID"));
    }
}
