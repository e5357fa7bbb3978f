/*
 * Casts MVP votes through RESTMvpsManager as a user signed up fresh against a newly started local
 * server in each test. Candidates or games are fetched first to pick a player id. The server's
 * vote count for that id is then read before and after the vote, keyed by the matchday id or the
 * game id. The matchday test also checks that a second vote for the same player is refused with
 * 400 and leaves the count unchanged.
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.await;
import static it.ixdevex.fantaseriea.TestSupport.awaitRejection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callaren.androidarsenal.api.dto.ResponseDTO;

import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.GameMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.GamesDTO;
import it.ixdevex.fantaseriea.networking.dtos.MatchdayMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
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
 * MVP votes through RESTMvpsManager as MVPVoteFragment casts them: for the current matchday and
 * for one of its real games. A vote moves the totals and is marked as the user's choice.
 */
@RunWith(RobolectricTestRunner.class)
public class RESTMvpsManagerTest {

    private GameServer server;
    private User me;
    /**
     * One manager serves every call in a test, while each call gets its own DeferredObject.
     */
    private final RESTMvpsManager mvps = new RESTMvpsManager();

    @Before
    public void startServer() throws IOException {
        server = TestSupport.startServer();
        me = TestSupport.signUp("nuovo");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Blocks until the candidates for mid resolve; it is used before and after the vote to read
     * the chosen-as-MVP flag.
     */
    private MatchdayMVPDTO matchDayCandidates(String mid) {
        DeferredObject<MatchdayMVPDTO, Object, Void> candidates = new DeferredObject<>();
        mvps.getMVPCandidatesForMatchday(0, candidates, mid, "Bearer", me.accessToken);
        return await(candidates);
    }

    @Test
    public void matchDayVoteMovesTheTotalsOnce() {
        // The current matchday id is read straight from the server's state rather than from a
        // fetch.
        String mid = server.state().getCurrentMatchDayId();
        MatchdayMVPDTO before = matchDayCandidates(mid);
        assertEquals(4, before.getPlayers().size());
        // The second candidate is picked and must start unchosen, so a true flag afterwards comes
        // from this vote.
        assertFalse(before.getPlayers().get(1).getChosenAsMvp());
        String pick = before.getPlayers().get(1).getId();
        // Baseline count: if the pick had 7 votes before, the vote must leave 8.
        int votes = server.state().getMvpVotes(mid).get(pick);

        DeferredObject<ResponseBaseDTO, Object, Void> voted = new DeferredObject<>();
        mvps.voteMatchdayMVP(0, voted, pick, "Bearer", me.accessToken);
        await(voted);
        assertEquals(votes + 1, (int) server.state().getMvpVotes(mid).get(pick));
        // Index 1 is taken to be the same player again, relying on the candidates coming back in
        // the same order.
        assertTrue(matchDayCandidates(mid).getPlayers().get(1).getChosenAsMvp());

        DeferredObject<ResponseBaseDTO, Object, Void> again = new DeferredObject<>();
        mvps.voteMatchdayMVP(0, again, pick, "Bearer", me.accessToken);
        // The repeated vote is rejected with 400, and the count stays at votes + 1.
        assertEquals(Integer.valueOf(400), ((ResponseDTO) awaitRejection(again)).getCode());
        assertEquals(votes + 1, (int) server.state().getMvpVotes(mid).get(pick));
    }

    @Test
    public void gameVoteCountsForThatGame() {
        DeferredObject<GamesDTO, Object, Void> games = new DeferredObject<>();
        mvps.getGamesForMatchday(0, games, server.state().getCurrentMatchDayId(), "Bearer", me.accessToken);
        // The id of the first real game of the current matchday is taken here, and its first
        // away-side candidate becomes the pick.
        String gameId = await(games).getMatches().get(0).getId();
        DeferredObject<GameMVPDTO, Object, Void> candidates = new DeferredObject<>();
        mvps.getMVPCandidatesForGame(0, candidates, gameId, "Bearer", me.accessToken);
        String pick = await(candidates).getAway().get(0).getId();
        int votes = server.state().getMvpVotes(gameId).get(pick);

        DeferredObject<ResponseBaseDTO, Object, Void> voted = new DeferredObject<>();
        mvps.voteGameMVP(0, voted, gameId, pick, "Bearer", me.accessToken);
        await(voted);
        // The count is read under the game id rather than the matchday id, so the vote is counted
        // for that game.
        assertEquals(votes + 1, (int) server.state().getMvpVotes(gameId).get(pick));
    }
}
