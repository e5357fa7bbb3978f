/*
 * Creates a private league through RESTGroupsManager for a newly signed-up team and checks it in
 * two places. On the server, the league's member team names are listed under its name. In the
 * ActiveAndroid PrivateLeague table, the league row appears after fetchGroups. The server is
 * started fresh before each test and closed after it.
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.persistence.PrivateLeague;
import it.ixdevex.fantaseriea.persistence.User;

import java.io.IOException;

import org.jdeferred.impl.DeferredObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * League creation through RESTGroupsManager as LeagueOptionsActivity does it (name and the friends'
 * team ids), then the league list fetched into the database.
 */
@RunWith(RobolectricTestRunner.class)
public class RESTGroupsManagerTest {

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
    public void createdLeagueHoldsTheFriendsAndIsStoredWithTheUserAsAdmin() {
        User me = TestSupport.signUpWithTeam("nuovo", "I Nuovi");
        RESTGroupsManager groups = new RESTGroupsManager();
        DeferredObject<ResponseBaseDTO, Object, Void> created = new DeferredObject<>();
        groups.createGroupWithFriends(0, created, "Amici del bar", asList("t1", "t2"), "Bearer", me.accessToken);
        // The created league's id resolves here and is used later as the gid to find the stored
        // row.
        String groupId = await(created).getId();

        // The creator's team comes first, then the friends' teams in the order their ids were
        // passed, which gives 3 members.
        assertEquals(asList("I Nuovi", "Ciabatte Volanti", "Le Furie Rosse"),
                server.state().getGroups().get("Amici del bar"));

        DeferredObject<Object, Object, Void> fetched = new DeferredObject<>();
        groups.fetchGroups(0, fetched, "Bearer", me.accessToken);
        await(fetched);
        // The row is looked up only after fetchGroups resolves, and isAdmin must be true for the
        // league's creator.
        PrivateLeague league = new Select().from(PrivateLeague.class).where("gid = ?", groupId).executeSingle();
        assertEquals("Amici del bar", league.name);
        assertEquals(Integer.valueOf(3), league.members);
        assertTrue(league.isAdmin);
    }
}
