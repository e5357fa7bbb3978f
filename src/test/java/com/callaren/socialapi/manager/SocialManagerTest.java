/*
 * Each test calls a manager on the Robolectric application and reads the activities it started, in
 * order, from that application's shadow. next() takes the oldest unread one and fails the test
 * when there is none. install() registers a package with the shadow package manager so that a
 * manager's lookup of the provider's app finds it. The state the calls share is that queue and the
 * saved SocialConnection rows, which decide whether a provider counts as connected.
 */
package com.callaren.socialapi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.persistence.SocialConnection;
import com.callaren.socialapi.ui.facebook.FacebookLoginActivity;
import com.facebook.AccessToken;

import it.ixdevex.fantaseriea.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The social managers' calls that no screen makes, as a caller makes them: opening a
 * link in a provider's app (or its store page when the app is missing), opening a connected
 * provider's link, and signing out of every connected provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Closes the Facebook login screen that the logout test opens, so it does not outlive the
     * test.
     */
    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void aLinkOpensInTheProvidersAppOrTheStoreWhenTheAppIsMissing() {
        // Nothing is installed yet, so the manager starts the store page built from the package
        // name instead of the link.
        WhatsappManager.getInstance().open(app, "com.whatsapp", "https://wa.me/393331234567", true);
        assertEquals("market://details?id=com.whatsapp", next().getDataString());

        // With the package present, the same call opens the link itself.
        install("com.whatsapp");
        WhatsappManager.getInstance().open(app, "com.whatsapp", "https://wa.me/393331234567", true);
        assertEquals("https://wa.me/393331234567", next().getDataString());

        install("com.skype.raider");
        SkypeManager.getInstance().open(app, "com.skype.raider", "skype:fantaseriea?chat", true);
        // For Skype the intent carries the link and also names the app's main activity as its
        // component.
        Intent skype = next();
        assertEquals("skype:fantaseriea?chat", skype.getDataString());
        assertEquals(new ComponentName("com.skype.raider", "com.skype.raider.Main"), skype.getComponent());
    }

    @Test
    public void aConnectedProvidersLinkIsViewed() {
        String page = "https://www.facebook.com/fantaseriea";
        // No SocialConnection row for facebook exists yet, so nothing is started.
        SocialManager.openSocialUri(app, "facebook", "com.facebook.katana", page, false);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Saving a row under the provider's name is what makes the same call start a view of the
        // page.
        SocialConnection connection = new SocialConnection();
        connection.provider = "facebook";
        connection.connectionid = "10001";
        connection.save();
        SocialManager.openSocialUri(app, "facebook", "com.facebook.katana", page, false);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(page, view.getDataString());
    }

    @Test
    public void logoutSignsOutOfEachConnectedProvider() {
        FacebookManager.getInstance(app).login(app, new ISocialListener() {
            @Override
            public void onSuccess(String name) {
            }

            @Override
            public void onFail(String name, String message) {
            }
        });
        // Opening the login screen from the intent that login started completes the sign-in and
        // leaves a current access token.
        TestSupport.open(FacebookLoginActivity.class, next());
        assertNotNull(AccessToken.getCurrentAccessToken());

        new SocialManager().logout(app);
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * activities in order.
     */
    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
