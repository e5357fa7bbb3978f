/*
 * Creates a team for a signed-up user through RESTTeamsManager, mirrors it in the local database
 * and refreshes it from the server. It also checks that a user who already has a team cannot
 * create a second one. A GameServer is started before each test and closed after it, so the server
 * hands out ids from its seeded state every time. Each call's DeferredObject is awaited with
 * TestSupport.await for a resolved value, or with TestSupport.awaitRejection for the rejection
 * value.
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.await;
import static it.ixdevex.fantaseriea.TestSupport.awaitRejection;
import static org.junit.Assert.assertEquals;

import com.callaren.androidarsenal.api.dto.ResponseDTO;

import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.persistence.Team;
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
 * Team creation through RESTTeamsManager as WizardActivity does it: create by name, keep a Team
 * row with the server's id, then refresh it with fetchMeTeam.
 */
@RunWith(RobolectricTestRunner.class)
public class RESTTeamsManagerTest {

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
    public void createdTeamIsTheUsersAndIsFetchedIntoTheDatabase() {
        User me = TestSupport.signUp("nuovo");
        RESTTeamsManager teams = new RESTTeamsManager();
        DeferredObject<ResponseBaseDTO, Object, Void> created = new DeferredObject<>();
        teams.createTeam(1, created, "I Nuovi", "Bearer", me.accessToken);

        // The created team's id comes back on the response DTO, and the test fixes "t5" as the id
        // the freshly started server assigns; the server's record for the user now carries the new
        // team name.
        String teamId = await(created).getId();
        assertEquals("t5", teamId);
        assertEquals("I Nuovi", server.state().getUser("nuovo").get("teamName"));

        // fetchMeTeam takes no team id, so a local Team row carrying the server's tid is saved and
        // linked to the user before the call. The assertion then reads the name back through
        // TestSupport.me(), from the database rather than from the awaited value.
        Team team = new Team();
        team.tid = teamId;
        team.save();
        me.team = team;
        me.save();
        DeferredObject<Team, Object, Void> fetched = new DeferredObject<>();
        teams.fetchMeTeam(1, fetched, "Bearer", me.accessToken);
        await(fetched);
        assertEquals("I Nuovi", TestSupport.me().team.name);
    }

    @Test
    public void aSecondTeamIsRejected() {
        User me = TestSupport.signUpWithTeam("nuovo", "I Nuovi");
        DeferredObject<ResponseBaseDTO, Object, Void> created = new DeferredObject<>();
        new RESTTeamsManager().createTeam(1, created, "Altri", "Bearer", me.accessToken);

        // The rejection value is cast to ResponseDTO to read its code. After the 400, the server
        // still records the first team name, so the refused call changed nothing.
        ResponseDTO error = (ResponseDTO) awaitRejection(created);
        assertEquals(Integer.valueOf(400), error.getCode());
        assertEquals("I Nuovi", server.state().getUser("nuovo").get("teamName"));
    }
}
