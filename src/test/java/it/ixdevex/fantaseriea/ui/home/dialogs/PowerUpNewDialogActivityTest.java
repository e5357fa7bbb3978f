/*
 * Exercises the power-up dialog end to end. The test signs in, opens the Squad tab, taps the
 * power-up strip and launches the dialog from the intent the dashboard started. It then picks the
 * power-up's tab and toggles the power-up twice. After each toggle it checks the page's labels and
 * the stub server's stored power-ups and TimCoin balance, so a wrong price or a missing refund
 * shows up on both sides.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs;

import static it.ixdevex.fantaseriea.TestSupport.text;
import static it.ixdevex.fantaseriea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameServer;

/**
 * The power-ups of the current matchday, opened from the Squad tab's power-up strip: a
 * power-up is switched on, paid in TimCoins, and off again, refunded.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerUpNewDialogActivityTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void closeScreensAndServer() {
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void aPowerUpIsSwitchedOnForTimCoinsAndOffAgain() {
        DashboardActivity dashboard = signInToDashboard("marco");
        ((TabLayout) dashboard.findViewById(R.id.activity_dashboard_sliding_tabs)).getTabAt(DashboardPagerAdapter.PAGE_SQUAD).select();
        View strip = dashboard.findViewById(R.id.formation_fragment_powerups_layout);
        // The strip fills asynchronously. Waiting for the name means the container tapped below
        // belongs to a loaded power-up.
        TestSupport.awaitOnMain(() -> texts(strip).contains("Fair play"));

        strip.findViewById(R.id.view_power_up_basic_container_layout).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The class name is checked before launching, so a tap that opens some other screen fails
        // here rather than later inside the launch.
        assertEquals(PowerUpNewDialogActivity.class.getName(), opened.getComponent().getClassName());
        PowerUpNewDialogActivity dialog = TestSupport.open(PowerUpNewDialogActivity.class, opened).get();
        View page = page(dialog, "Fair play");
        assertEquals("Attiva Fair play", text(page, R.id.fragment_blank_powerup_name));
        // Worked numbers: the price is 5 against a starting balance of 30, so activating should
        // leave 25.
        assertEquals("5", text(page, R.id.fragment_blank_price));
        assertEquals("Attivare Fair play costa 5 TimCoin. Il tuo saldo è di 30 TimCoin.",
                text(page, R.id.fragment_blank_price_disclaimer));

        page.findViewById(R.id.fragment_blank_activate_button).performClick();
        // The same page view is read before and after the tap, so its labels must change in place
        // once the server answers.
        TestSupport.awaitOnMain(() -> text(page, R.id.fragment_blank_powerup_name).equals("Disattiva Fair play"));
        // Power-ups are stored per user and matchday; this reads those of matchday 4.
        assertEquals(Collections.singletonList("FAIR_PLAY"), server.state().getPowerUps("marco", 4));
        assertEquals(25, server.state().getTimcoins("marco"));
        // The disclaimer still quotes the activation price of 5 but now reports the new balance of
        // 25.
        assertEquals("Attivare Fair play costa 5 TimCoin. Il tuo saldo è di 25 TimCoin.",
                text(page, R.id.fragment_blank_price_disclaimer));

        // A second tap on the same button switches the power-up off.
        page.findViewById(R.id.fragment_blank_activate_button).performClick();
        TestSupport.awaitOnMain(() -> text(page, R.id.fragment_blank_powerup_name).equals("Attiva Fair play"));
        assertTrue(server.state().getPowerUps("marco", 4).isEmpty());
        // Deactivation refunds the full price: 25 + 5 = 30.
        assertEquals(30, server.state().getTimcoins("marco"));
        // Besides the server, the balance TestSupport.me() reports must also read 30, held as a
        // string.
        assertEquals("30", TestSupport.me().timcoinBalance);
    }

    /** Selects the power-up's tab and returns the page it shows. */
    private static View page(PowerUpNewDialogActivity dialog, String powerUp) {
        TabLayout tabs = dialog.findViewById(R.id.activity_dialog_sliding_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence text directly. If no tab matches,
            // nothing is selected and the page already shown is returned.
            if (powerUp.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Running the queued main-looper work lets the ViewPager move to the selected page before
        // its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = dialog.findViewById(R.id.activity_dialog_viewpager);
        Fragment shown = dialog.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.activity_dialog_viewpager + ":" + pager.getCurrentItem());
        return shown.getView();
    }

    /** Signs in on the sign-in screen as a user does, then opens the dashboard it leads to. */
    private DashboardActivity signInToDashboard(String login) {
        DashboardActivity dashboard = TestSupport.signInToDashboard(login);
        TextView teamName = dashboard.findViewById(R.id.fragment_home_header_team_name_textview);
        // An empty team name means the dashboard header is not loaded yet, and the later steps
        // need the signed-in data in place.
        TestSupport.awaitOnMain(() -> teamName.getText().length() > 0);
        return dashboard;
    }
}
