/*
 * Signs up a fresh user with a team on the stub GameServer, reads that user's notifications
 * through RESTNotificationsManager and marks them read. A new server is started before each test
 * and closed after it, so every test begins from the server's seeded state. Each manager call
 * completes a jdeferred DeferredObject. TestSupport.await blocks until that object resolves and
 * returns its value, so the mark-read call can use an id the page call returned.
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.NotificationsDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;
import it.ixdevex.fantaseriea.persistence.User;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jdeferred.impl.DeferredObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * The bell's notifications through RESTNotificationsManager as NotificationActivity reads them:
 * the first page, sorted newest first, then marked read up to the newest one.
 */
@RunWith(RobolectricTestRunner.class)
public class RESTNotificationsManagerTest {

    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void markingTheNewestReadMarksThemAll() {
        User me = TestSupport.signUpWithTeam("nuovo", "I Nuovi");
        RESTNotificationsManager notifications = new RESTNotificationsManager();
        DeferredObject<NotificationsDTO, Object, Void> page = new DeferredObject<>();
        notifications.getAppNotifications(1, page, 0, 15, 15, "Bearer", me.accessToken);
        // A freshly signed-up user has three notifications on the server, and the first one
        // arrives unread; the final assertion names their types as INFO, DEPLOY_SQUAD and
        // NEW_CHALLENGE.
        List<SingleNotificationDTO> list = await(page).getNotifications();
        assertEquals(3, list.size());
        assertFalse(list.get(0).getRead());

        // Sorting in place with the DTO's natural order puts the newest notification at index 0,
        // and that id is what setAppNotifications receives. Marking that one read is expected to
        // mark all the older ones too, so the server's list shows each of the three types followed
        // by "read".
        Collections.sort(list);
        DeferredObject<ResponseBaseDTO, Object, Void> read = new DeferredObject<>();
        notifications.setAppNotifications(1, read, list.get(0).getId(), "Bearer", me.accessToken);
        await(read);
        assertEquals(asList("INFO read", "DEPLOY_SQUAD read", "NEW_CHALLENGE read"),
                server.state().getNotifications("nuovo"));
    }
}
