/*
 * Registers users through RESTUserManager against a freshly started stub GameServer and checks the
 * account the server stores. The first test follows a successful registration into the server's
 * state and then signs in with the new e-mail and password. The second test registers under a
 * username already seeded on the server and expects a rejection. Each test awaits the
 * DeferredObject given to registerUser, which either resolves with a ResponseBaseDTO or is
 * rejected with a ResponseDTO.
 */
package it.ixdevex.fantaseriea.networking.managers;

import static it.ixdevex.fantaseriea.TestSupport.PASSWORD;
import static it.ixdevex.fantaseriea.TestSupport.await;
import static it.ixdevex.fantaseriea.TestSupport.awaitRejection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callaren.androidarsenal.api.dto.ResponseDTO;

import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.persistence.User;

import java.io.IOException;
import java.util.Map;

import org.jdeferred.impl.DeferredObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * Registration through RESTUserManager with the arguments of AccessActivity's e-mail sign-up
 * (username, password, e-mail, mobile, no social links, consent).
 */
@RunWith(RobolectricTestRunner.class)
public class RESTUserManagerTest {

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
    public void registrationCreatesTheAccountAndItsFirstSignIn() {
        DeferredObject<ResponseBaseDTO, Object, Void> registered = new DeferredObject<>();
        // The five nulls leave the social fields empty, and the final true is the consent flag,
        // which the server stores as "consensus".
        new RESTUserManager().registerUser(registered, "nuovo", PASSWORD, "nuovo@esempio.it", "3331234567",
                null, null, null, null, null, true);

        // The returned id is the server's id for the new account; signIn later yields the same
        // uid, which ties the local User row to that account.
        assertEquals("u5", await(registered).getId());
        Map<String, Object> account = server.state().getUser("nuovo");
        assertEquals("nuovo@esempio.it", account.get("email"));
        assertEquals("3331234567", account.get("mobile"));
        assertEquals(Boolean.TRUE, account.get("consensus"));
        assertTrue(server.state().checkPassword("nuovo", PASSWORD));

        // Signing in by e-mail with the same password shows that the server stored a usable
        // credential, and the returned User carries both the uid and the username.
        User me = TestSupport.signIn("nuovo@esempio.it", PASSWORD);
        assertEquals("u5", me.uid);
        assertEquals("nuovo", me.username);
    }

    @Test
    public void registrationWithATakenUsernameIsRejected() {
        DeferredObject<ResponseBaseDTO, Object, Void> registered = new DeferredObject<>();
        new RESTUserManager().registerUser(registered, "marco", PASSWORD, "altro@esempio.it", null,
                null, null, null, null, null, true);

        // A taken username is refused with code 400 and the server's message. The server still
        // holds 4 usernames afterwards, so the refused request added nothing.
        ResponseDTO error = (ResponseDTO) awaitRejection(registered);
        assertEquals(Integer.valueOf(400), error.getCode());
        assertEquals("Nome utente già in uso", error.getMessage());
        assertEquals(4, server.state().getUsernames().size());
    }
}
