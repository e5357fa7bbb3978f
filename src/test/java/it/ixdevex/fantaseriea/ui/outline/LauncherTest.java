/*
 * Checks the app's start from the manifest's launcher entry and serves as the helper other screen
 * tests use to turn a recorded intent into a live activity. launch resolves the intent's component
 * class by name and opens it through TestSupport, which closes it after the test. One test walks
 * the help pages' sign-in and sign-up buttons through a table of expected extras and fragment
 * tags. The other saves a signed-in user locally and follows the screens on to the dashboard.
 */
package it.ixdevex.fantaseriea.ui.outline;

import static it.ixdevex.fantaseriea.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.authentication.AccessActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as a phone makes it: the manifest's launcher shows the help pages with sign-in
 * and sign-up, each opening the access screen in its mode; a signed-in user goes on past them.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Builds, creates, starts, resumes and shows the activity the intent names; closed after the test. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; without one getComponent returns null and
        // the next line throws.
        ComponentName component = intent.getComponent();
        // Class.forName throws ClassNotFoundException for an unknown name, and asSubclass throws
        // ClassCastException for a class that is not an activity.
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return TestSupport.open(type, intent).get();
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    /** What tapping the app's icon starts. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest's launcher entry, so the test starts whatever
        // activity the manifest names; the package manager returns null if there is none.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void theHelpPagesOpenTheAccessScreenToSignInOrUp() throws Exception {
        Activity help = launch(launcherIntent());
        assertEquals(HelpActivity.class, help.getClass());
        ViewPager pager = help.findViewById(R.id.help_activity_viewpager);
        // The help pager has three pages.
        assertEquals(3, pager.getAdapter().getCount());

        // Each row holds the button id as a string, the access type extra expected on the intent,
        // and the fragment tag the access screen must add. The id is parsed back to an int below.
        String[][] modes = {
                {String.valueOf(R.id.help_activity_sign_in_button), AccessActivity.EXTRA_TYPE_SIGN_IN, "SignInFragment.TAG"},
                {String.valueOf(R.id.help_activity_sign_up_button), AccessActivity.EXTRA_TYPE_SIGN_UP, "SignUpFragment.TAG"}};
        for (String[] mode : modes) {
            Button button = help.findViewById(Integer.parseInt(mode[0]));
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.getText().length() > 0);
            button.performClick();
            // The button must have started the access screen, and its intent is then checked and
            // launched.
            Intent access = next(help, AccessActivity.class);
            assertEquals(mode[1], access.getStringExtra(AccessActivity.ACCESS_TYPE_EXTRA));
            AppCompatActivity screen = (AppCompatActivity) launch(access);
            // Finding the tagged fragment shows that the access screen opened in the mode the
            // extra asked for.
            assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(mode[2]));
        }
    }

    @Test
    public void aSignedInUserGoesOnPastTheHelpPages() throws Exception {
        // Builds a signed-in user as the phone stores one: a saved team and a saved user flagged
        // as this phone's own, with an access token.
        Team team = new Team();
        team.name = "I Leoni";
        team.badgeCode = TeamDTO.BadgeCode.FULL_PIATTA;
        team.badgePrimaryColor = "#0D47A1";
        team.save();
        User me = new User();
        me.isMe = true;
        me.accessToken = "token";
        me.team = team;
        me.save();

        Activity help = launch(launcherIntent());
        // For a signed-in user the help screen finishes at once.
        assertTrue(help.isFinishing());
        Activity access = launch(next(help, AccessActivity.class));
        // The access screen in turn must go on to the dashboard.
        next(access, DashboardActivity.class);
    }
}
