package com.callaren.socialapi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callaren.socialapi.interfaces.ISocialCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Firebase sign-in through FirebaseAuthManager, as a caller makes it, on the Firebase
 * Auth stand-in: an e-mail account is created, a wrong password is refused and the right one
 * signs in to that account; an anonymous sign-in signs a user in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAuthManagerTest {

    /** What the callbacks heard, in order: "success" or "error". */
    private final List<String> heard = new ArrayList<>();

    private final ISocialCallback callback = new ISocialCallback() {
        @Override
        public void onSuccess(Object response) {
            heard.add("success");
        }

        @Override
        public void onError(Object response) {
            heard.add("error");
        }
    };

    @After
    public void signOut() {
        FirebaseAuthManager.logout();
    }

    @Test
    public void anEmailAccountIsCreatedAndSignsInOnlyWithItsPassword() {
        FirebaseAuthManager manager = new FirebaseAuthManager();
        manager.createUserWithEmailAndPassword("giocatore@esempio.it", "Segreta1", callback);
        String account = FirebaseAuthManager.getUid();
        FirebaseAuthManager.logout();
        manager.signInWithEmailAndPassword("giocatore@esempio.it", "Sbagliata", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FirebaseAuthManager.isLogged());

        manager.signInWithEmailAndPassword("giocatore@esempio.it", "Segreta1", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success", "error", "success"), heard);
        assertTrue(FirebaseAuthManager.isLogged());
        assertEquals(account, FirebaseAuthManager.getUid());
    }

    @Test
    public void anAnonymousSignInSignsAUserIn() {
        new FirebaseAuthManager().signInAnonymously(callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("success"), heard);
        assertTrue(FirebaseAuthManager.isLogged());
    }
}
