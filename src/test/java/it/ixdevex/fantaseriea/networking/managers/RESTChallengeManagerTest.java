/*
 * Exercises RESTChallengeManager's create, accept and reject calls, each against a fresh server
 * and a newly signed-up user who owns the team I Nuovi. Outcomes are read from the server's state
 * as short strings: challenger>challenged STATE for challenges, and FRIENDLY followed by a
 * matchday number and the two team names for matches. Accepting and rejecting need a challenge id.
 * challengeFromGiulia fetches that id from team t2 through RESTTeamsManager before the answer call
 * is made.
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;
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
 * Challenges through RESTChallengeManager: launched at a team's username (as
 * UserChallengeSquadActivity and PrivateLeagueActivity do), and a received one answered by its id,
 * which the screens read from the challenger's TeamDTO. A new team receives a challenge from giulia.
 */
@RunWith(RobolectricTestRunner.class)
public class RESTChallengeManagerTest {

    private GameServer server;
    private User me;

    @Before
    public void startServer() throws IOException {
        server = TestSupport.startServer();
        // Signing up in setUp gives every test the same new team, and the stored accessToken is
        // the bearer for all later calls.
        me = TestSupport.signUpWithTeam("nuovo", "I Nuovi");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** The challenge giulia (team t2) launched, as UserChallengeSquadActivity gets it. */
    private ChallengeDTO challengeFromGiulia() {
        DeferredObject<TeamDTO, Object, Void> team = new DeferredObject<>();
        // The challenge is read from team t2 as seen by the new user, and asserting LAUNCHED
        // ensures the answer tests start from an open challenge.
        new RESTTeamsManager().getTeam(1, team, "t2", "Bearer", me.accessToken);
        ChallengeDTO challenge = await(team).getChallenge();
        assertEquals("LAUNCHED", challenge.getChallengeState());
        return challenge;
    }

    @Test
    public void challengeLaunchedAtMarcoIsAcceptedAndBecomesAFriendly() {
        DeferredObject<ResponseBaseDTO, Object, Void> launched = new DeferredObject<>();
        // The test expects this challenge to show as ACCEPTED with a friendly already made, with
        // no answer call from the challenged side.
        new RESTChallengeManager().createChallenge(1, launched, "marco", "Bearer", me.accessToken);
        await(launched);

        assertTrue(server.state().getChallenges("nuovo").contains("nuovo>marco ACCEPTED"));
        // The challenger's team comes first in the match string: a launched challenge gives I
        // Nuovi-Ciabatte Volanti, while an accepted incoming one gives Le Furie Rosse-I Nuovi.
        assertTrue(server.state().getMatches("nuovo").contains("FRIENDLY 4 I Nuovi-Ciabatte Volanti"));
    }

    @Test
    public void acceptedChallengeBecomesAFriendly() {
        DeferredObject<ResponseBaseDTO, Object, Void> answered = new DeferredObject<>();
        new RESTChallengeManager().acceptChallenge(1, answered, challengeFromGiulia().getChallengeId(), "Bearer", me.accessToken);
        await(answered);

        // Comparing with asList means the new team has exactly this one challenge.
        assertEquals(asList("giulia>nuovo ACCEPTED"), server.state().getChallenges("nuovo"));
        assertTrue(server.state().getMatches("nuovo").contains("FRIENDLY 4 Le Furie Rosse-I Nuovi"));
    }

    @Test
    public void rejectedChallengeMakesNoMatch() {
        DeferredObject<ResponseBaseDTO, Object, Void> answered = new DeferredObject<>();
        new RESTChallengeManager().rejectChallenge(1, answered, challengeFromGiulia().getChallengeId(), "Bearer", me.accessToken);
        await(answered);

        assertEquals(asList("giulia>nuovo REJECTED"), server.state().getChallenges("nuovo"));
        // No match string starting with FRIENDLY may exist, whatever other matches the new team
        // has.
        assertTrue(server.state().getMatches("nuovo").stream().noneMatch(m -> m.startsWith("FRIENDLY")));
    }
}
