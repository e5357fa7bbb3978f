package it.ixdevex.fantaseriea.ui.home.iab;

import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.persistence.Purchase;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServer;

/**
 * The TimCoin shop (job 42), opened from the balance header on the dashboard's home. The shop
 * sells through the store's billing service; this machine has no store, so the billing library
 * answers that it can't sell and the shop tells the user so and closes: nothing is bought. With a
 * store that only this test sets up, the shop lists the coin packs and recovers a paid purchase
 * whose coins never reached the server.
 */
@RunWith(RobolectricTestRunner.class)
public class IABActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.closeScreens();
        server.close();
    }

    @Test
    public void withoutAStoreTheShopSaysSoAndNothingIsBought() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        int timcoins = server.state().getTimcoins("marco");

        dashboard.findViewById(R.id.fragment_home_balance_custombalanceheader).performClick();
        Intent shopIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(IABActivity.class.getName(), shopIntent.getComponent().getClassName());
        Activity shop = LauncherTest.launch(shopIntent);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shop.isFinishing());
        TextView message = dashboard.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Play Services not available", message.getText().toString());
        assertEquals(timcoins, server.state().getTimcoins("marco"));
    }

    @Test
    public void theShopRecoversAPaidPurchaseTheServerNeverReceived() throws Exception {
        // Test-only: a store's billing service on the device, and a purchase it delivered earlier
        // that the app consumed but could not post (synced false, consumed true).
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(store,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        Purchase paid = new Purchase();
        paid.pid = "a1b2c3";
        paid.identifier = "timcoin_100";
        paid.value = "100";
        paid.transactionId = "GPA.0000-0001";
        paid.jsonPurchase = "{\"orderId\":\"GPA.0000-0001\",\"productId\":\"timcoin_100\",\"purchaseToken\":\"tok\"}";
        paid.signedJsonPurchase = "firma";
        paid.consumed = true;
        paid.save();

        DashboardActivity dashboard = signInToDashboard("marco");
        int timcoins = server.state().getTimcoins("marco");
        dashboard.findViewById(R.id.fragment_home_balance_custombalanceheader).performClick();
        Activity shop = LauncherTest.launch(shadowOf(dashboard).getNextStartedActivity());
        ListView products = shop.findViewById(R.id.fragment_shop_products_list);
        assertEquals(3, products.getAdapter().getCount() - 1);

        shop.findViewById(R.id.fragment_shop_list_footer_recover_coin_button).performClick();
        TestSupport.awaitOnMain(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()
                .equals(shop.getString(R.string.iab_timcoin_recover_done_title)));
        assertEquals(shop.getString(R.string.iab_timcoin_recover_successful),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(timcoins + 100, server.state().getTimcoins("marco"));
        assertTrue(new Select().from(Purchase.class).where("pid = ?", "a1b2c3").<Purchase>executeSingle().synced);
    }
}
