/*
 * Checks RESTAuthManager's sign-in calls against a local GameServer that is started before and
 * closed after each test. Each call resolves or rejects a jdeferred DeferredObject, and the test
 * blocks on it with await or awaitRejection. A successful username sign-in must also leave that
 * user stored as the current user, which the test reads back through TestSupport.me().
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.PASSWORD;
import static it.ixdevex.fantaseriea.TestSupport.await;
import static it.ixdevex.fantaseriea.TestSupport.awaitRejection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.callaren.androidarsenal.api.dto.ResponseDTO;

import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.TokenDTO;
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
 * Sign-in through RESTAuthManager against the stand-in server, with the seed users: by e-mail and
 * by username, as AccessActivity picks one from the login field, and a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class RESTAuthManagerTest {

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
    public void signInByEmailResolvesTheUsersToken() {
        DeferredObject<TokenDTO, Object, Void> signedIn = new DeferredObject<>();
        // The call returns at once; await blocks until the deferred resolves, so the assertions
        // see the server's answer.
        new RESTAuthManager().userSignInByEmail(0, signedIn, "marco@esempio.it", PASSWORD);

        TokenDTO token = await(signedIn);
        assertEquals("u1", token.getId());
        assertNotNull(token.getToken());
    }

    @Test
    public void signInByUsernameFillsTheIsMeRowWithTokenAndProfile() {
        User me = TestSupport.signIn("giulia", PASSWORD);

        // The row read back must be the one the sign-in returned, filled with the server's
        // profile, including team id t2 and an access token.
        User stored = TestSupport.me();
        assertEquals(me.getId(), stored.getId());
        assertEquals("u2", stored.uid);
        assertEquals("giulia", stored.username);
        assertEquals("giulia@esempio.it", stored.email);
        assertEquals("t2", stored.team.tid);
        assertNotNull(stored.accessToken);
    }

    @Test
    public void wrongPasswordIsRejectedAndStoresNothing() {
        DeferredObject<TokenDTO, Object, Void> signedIn = new DeferredObject<>();
        new RESTAuthManager().userSignInByUsername(0, signedIn, "marco", "Sbagliata1");

        // The rejection value is a ResponseDTO carrying the server's code and message, and
        // afterwards me() returns null, so no current user was written.
        ResponseDTO error = (ResponseDTO) awaitRejection(signedIn);
        assertEquals(Integer.valueOf(401), error.getCode());
        assertEquals("Credenziali non valide", error.getMessage());
        assertNull(TestSupport.me());
    }
}
