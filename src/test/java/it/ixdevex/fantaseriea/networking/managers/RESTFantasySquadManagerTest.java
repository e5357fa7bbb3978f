/*
 * Tests deploying a fantasy squad through RESTFantasySquadManager, with a fresh local server and a
 * freshly signed-up team in each test. Each test first fetches the current matchday through
 * RESTNextMatchDayInfoManager to get its mid. It then deploys a 4-4-2 lineup made of one single id
 * followed by four, four and two ids by line. A valid deploy is checked on the server, then by
 * fetching the submitted squad back into the ActiveAndroid MatchDay row. An invalid deploy must be
 * rejected and leave the server unchanged.
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.await;
import static it.ixdevex.fantaseriea.TestSupport.awaitRejection;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.callaren.androidarsenal.api.dto.ResponseDTO;

import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.SquadDTO;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.view.FormationView.TeamFormation;

import java.io.IOException;
import java.util.List;

import org.jdeferred.impl.DeferredObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * Squad deploy through RESTFantasySquadManager with DashboardActivity's arguments (the current
 * matchday's id, the formation, the player ids by line), then the reload into the database.
 */
@RunWith(RobolectricTestRunner.class)
public class RESTFantasySquadManagerTest {

    /**
     * Both tests share these lines so that only the forwards differ; the rejected squad reuses
     * 101, the single id, in the forwards' list.
     */
    private static final List<String> DEFENDERS = asList("103", "104", "203", "303");
    private static final List<String> MIDFIELDERS = asList("107", "207", "307", "407");

    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** The current matchday as DashboardActivity has it: fetched into the database. */
    private static MatchDay currentMatchDay(User me) {
        DeferredObject<MatchDay, Object, Void> next = new DeferredObject<>();
        new RESTNextMatchDayInfoManager().fetchNextMatchDayInfo(0, next, "Bearer", me.accessToken);
        return await(next);
    }

    @Test
    public void deployedSquadCostsFantabitsAndIsStoredForTheMatchDay() {
        User me = TestSupport.signUpWithTeam("nuovo", "I Nuovi");
        // The server's squad is later looked up under matchday number 4, which the test takes to
        // be this current matchday.
        String mid = currentMatchDay(me).mid;
        RESTFantasySquadManager squads = new RESTFantasySquadManager();
        DeferredObject<Object, Object, Object> deployed = new DeferredObject<>();
        squads.deploySquadForMatchDay(0, deployed, mid, TeamFormation.F442, "101", DEFENDERS, MIDFIELDERS,
                asList("111", "211"), "Bearer", me.accessToken);
        await(deployed);

        // The server keeps the lineup as the formation name followed by the ids in deploy order:
        // single id, defenders, midfielders, forwards, 11 ids in all.
        assertEquals(asList("F_4_4_2", "101", "103", "104", "203", "303", "107", "207", "307", "407", "111", "211"),
                server.state().getSquad("nuovo", 4));
        // A starting balance of 250 minus the squad's cost of 164 leaves 86.
        assertEquals(250 - 164, server.state().getFantabits("nuovo"));

        DeferredObject<Object, Object, Void> stored = new DeferredObject<>();
        // The Select below reads the row by mid only after this fetch resolves, since the test
        // relies on the fetch to set deployed, schema and players.
        squads.fetchSubmittedSquadForMatchDay(0, stored, mid, "Bearer", me.accessToken);
        await(stored);
        MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?", mid).executeSingle();
        assertTrue(matchDay.deployed);
        assertEquals(SquadDTO.Schema.F442, matchDay.schema);
        // 11 players come from 1 + 4 + 4 + 2.
        assertEquals(11, matchDay.players().size());
    }

    @Test
    public void squadWithAPlayerOutOfRoleIsRejected() {
        User me = TestSupport.signUpWithTeam("nuovo", "I Nuovi");
        String mid = currentMatchDay(me).mid;
        DeferredObject<Object, Object, Object> deployed = new DeferredObject<>();
        new RESTFantasySquadManager().deploySquadForMatchDay(0, deployed, mid, TeamFormation.F442, "101", DEFENDERS,
                MIDFIELDERS, asList("111", "101"), "Bearer", me.accessToken);

        // A 400 rejection must leave no squad stored and the full 250 fantabits, so an invalid
        // lineup is not charged.
        assertEquals(Integer.valueOf(400), ((ResponseDTO) awaitRejection(deployed)).getCode());
        assertNull(server.state().getSquad("nuovo", 4));
        assertEquals(250, server.state().getFantabits("nuovo"));
    }
}
