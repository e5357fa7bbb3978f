/*
 * Every test asks a manager to log in, opens the screen from the intent the manager started and
 * lets that screen sign in. It then checks what the listener recorded in heard and the
 * SocialConnection row saved under the provider's name. For LinkedIn and Instagram,
 * playProviderApi first starts an HTTP server on the loopback address and swaps the client's
 * Retrofit so the profile request goes there. The answer comes back through the main looper, so
 * those tests wait with awaitOnMain until the listener has heard something.
 */
package com.callaren.socialapi.ui;

import static it.ixdevex.fantaseriea.TestSupport.awaitOnMain;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.activeandroid.query.Select;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.manager.GoogleManager;
import com.callaren.socialapi.manager.InstagramManager;
import com.callaren.socialapi.manager.LinkedinManager;
import com.callaren.socialapi.persistence.SocialConnection;
import com.callaren.socialapi.ui.google.GoogleLoginActivity;
import com.callaren.socialapi.ui.instagram.InstagramLoginActivity;
import com.callaren.socialapi.ui.linkedin.LinkedinLoginActivity;
import com.dalnera.platform.retrofit.InstagramClient;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.linkedin.platform.retrofit.LinkedinClient;
import com.sun.net.httpserver.HttpServer;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The social login screens that no screen of the app starts, each started by its manager
 * as a caller does: each saves the account as a SocialConnection and tells the caller's listener.
 * Google signs in on the Google sign-in stand-in. LinkedIn's SDK stand-in signs in at once, and
 * Instagram waits for its web page's redirect, which the test plays; the profile each then asks
 * the provider's API for is answered by the test on this machine, as the provider would.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the manager's listener heard: "success <id>" or "fail <code>". */
    private final List<String> heard = new ArrayList<>();
    /** The requests the provider's API received. */
    private final List<String> requests = new ArrayList<>();
    /**
     * Stays null in the Google test, which plays no API, hence the check in stopProviderApi.
     */
    private HttpServer providerApi;

    private final ISocialListener listener = new ISocialListener() {
        @Override
        public void onSuccess(String name) {
            // On success the name is the provider's account id, such as li-42 from the played
            // LinkedIn profile.
            heard.add("success " + name);
        }

        @Override
        public void onFail(String name, String message) {
            heard.add("fail " + name);
        }
    };

    @After
    public void stopProviderApi() {
        TestSupport.closeScreens();
        if (providerApi != null) {
            // A delay of zero stops the server without waiting for open exchanges.
            providerApi.stop(0);
        }
    }

    @Test
    public void googleSignsInTheAccountOfTheSignInScreen() throws Exception {
        GoogleManager.getInstance().login(app, listener);
        Activity login = TestSupport.open(GoogleLoginActivity.class, next()).get();
        // The login screen starts the Google sign-in screen; the test opens it and hands its
        // result code and intent back with receiveResult, as the system would on return.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        Activity google = TestSupport.open(GoogleSignInActivity.class, signIn).get();
        shadowOf(login).receiveResult(signIn, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());

        assertEquals(List.of("success " + GoogleSignInActivity.LOCAL_ID), heard);
        SocialConnection account = connection("google");
        assertEquals(GoogleSignInActivity.LOCAL_EMAIL, account.email);
        assertTrue(login.isFinishing());
    }

    @Test
    public void linkedinSavesTheProfileItsApiGives() throws Exception {
        playProviderApi(LinkedinClient.getInstance(), "{\"id\":\"li-42\",\"firstName\":\"Anna\",\"lastName\":\"Neri\","
                + "\"emailAddress\":\"anna@esempio.it\",\"summary\":\"Tifosa\"}");
        // No user step is played for LinkedIn: opening its login screen is enough to sign in and
        // request the profile.
        LinkedinManager.getInstance().login(app, listener);
        Activity login = TestSupport.open(LinkedinLoginActivity.class, next()).get();

        awaitOnMain(() -> !heard.isEmpty());
        assertEquals(List.of("success li-42"), heard);
        // The request path doubles as the failure message, so a wrong path shows in the report.
        assertTrue(requests.get(0), requests.get(0).startsWith("/people/"));
        SocialConnection account = connection("linkedin");
        assertEquals("anna@esempio.it", account.email);
        assertEquals("Neri", account.lastName);
        assertTrue(login.isFinishing());
    }

    @Test
    public void instagramTakesTheTokenOfItsPagesRedirect() throws Exception {
        // The profile sits under data; the row's first name comes out as Luca from the full_name
        // Luca Bianchi.
        playProviderApi(InstagramClient.getInstance(), "{\"data\":{\"id\":\"ig-7\",\"full_name\":\"Luca Bianchi\","
                + "\"profile_picture\":\"https://esempio.it/luca.png\",\"bio\":\"Calcio\"}}");
        InstagramManager.getInstance().login(app, listener);
        Activity login = TestSupport.open(InstagramLoginActivity.class, next()).get();
        WebView page = login.findViewById(R.id.webView);
        // The page the screen loads asks for the token to come back in the redirect itself.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("response_type=token"));

        // Calling the page's WebViewClient with the redirect URL plays what the browser would do;
        // the token tok123 rides in the fragment after access_token=.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://instagram.redirect#access_token=tok123");
        awaitOnMain(() -> !heard.isEmpty());
        assertEquals(List.of("success ig-7"), heard);
        // The token goes as a query parameter, and the path sits under /v1/ from the base URL set
        // in playProviderApi.
        assertEquals("/v1/users/self?access_token=tok123", requests.get(0));
        SocialConnection account = connection("instagram");
        assertEquals("Luca", account.firstName);
        assertEquals("tok123", account.accesstoken);
        assertTrue(login.isFinishing());
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static SocialConnection connection(String provider) {
        return new Select().from(SocialConnection.class).where("provider = ?", provider).executeSingle();
    }

    /**
     * The provider's API, played on this machine: every request is answered with the JSON, and
     * the maker's client for that API, which names the provider's host, is pointed here.
     */
    private void playProviderApi(Object client, String json) throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress; the server
        // listens on the loopback address only.
        providerApi = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context at / catches every path, so any request is recorded and answered with the
        // same JSON.
        providerApi.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = json.getBytes(UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Headers must go out before the body; passing the body length sets a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        providerApi.start();
        // The retrofit field is declared on the client's superclass, and getDeclaredField sees
        // only a class's own fields, hence getSuperclass.
        Field retrofit = client.getClass().getSuperclass().getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The new base URL ends in /v1/, so a relative path resolves under it: the Instagram
        // request arrives at /v1/users/self, while the LinkedIn request arrives under /people/.
        retrofit.set(client, new Retrofit.Builder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + providerApi.getAddress().getPort() + "/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build());
    }
}
