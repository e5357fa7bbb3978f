/*
 * Exercises three REST manager calls that no screen drives: a player's details, another user's
 * profile and the groups' global score. Before each test, signIn starts the stub GameServer and
 * signs in as a seeded user, so the access token in me is ready for the calls that take one. The
 * server is closed after each test. Results arrive through DeferredObject instances awaited with
 * TestSupport.await. The global score is the exception: it is checked in the default shared
 * preferences after the fetch resolves.
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDetailsDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserDTO;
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
 * The REST managers' calls that no screen makes, made as a caller would against the
 * stand-in server: a player's details with the season's measures, another user's profile, and the
 * leagues' global score kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenlessCallsTest {

    private GameServer server;
    private User me;

    @Before
    public void signIn() throws IOException {
        server = TestSupport.startServer();
        // The seeded account and TestSupport.PASSWORD give a valid token. The player and user
        // calls below send it with the "Bearer" scheme; fetchGroupsGlobalScore takes none.
        me = TestSupport.signIn("marco", TestSupport.PASSWORD);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aPlayersDetailsCarryTheSeasonsMeasures() {
        DeferredObject<PlayerDetailsDTO, Object, Void> details = new DeferredObject<>();
        // The player is requested by the id "101". The test expects a player named Monti with at
        // least one season measure whose total amount is set.
        new RESTPlayersManager().getPlayerDetails(0, details, "101", "Bearer", me.accessToken);

        PlayerDetailsDTO monti = await(details);
        assertEquals("Monti", monti.getLastName());
        assertFalse(monti.getMeasures().isEmpty());
        assertNotNull(monti.getMeasures().get(0).getTotalAmount());
    }

    @Test
    public void anotherUsersProfileIsFetchedById() {
        DeferredObject<UserDTO, Object, Void> user = new DeferredObject<>();
        // The profile is requested by the id the server's own state lists for that user, so the
        // test does not depend on how ids are numbered; the team id is compared the same way.
        new RESTUserManager().getUser(user, (String) server.state().getUser("giulia").get("id"), "Bearer", me.accessToken);

        UserDTO giulia = await(user);
        assertEquals("giulia", giulia.getUsername());
        assertEquals(server.state().getUser("giulia").get("teamId"), giulia.getTeamId());
    }

    @Test
    public void theLeaguesGlobalScoreIsKeptInThePreferences() {
        DeferredObject<Object, Object, Void> fetched = new DeferredObject<>();
        new RESTCatalogsManager().fetchGroupsGlobalScore(0, fetched);

        await(fetched);
        // The awaited value is not checked; what the fetch leaves behind is the int stored under
        // this preference key. The -1 default makes the assertion fail if nothing was written.
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(App.getContext())
                .getInt("it.ixdevex.fantaseriea.utils.SharedPref.GROUPS_GLOBAL_SCORE", -1));
    }
}
