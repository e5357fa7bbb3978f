package it.ixdevex.fantaseriea.ui.home.iab;

import static it.ixdevex.fantaseriea.TestSupport.dialogSays;
import static it.ixdevex.fantaseriea.TestSupport.signInToDashboard;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.InAppBillingService;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;
import it.ixdevex.fantaseriea.persistence.Purchase;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.outline.LauncherTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GameServer;

/**
 * The TimCoin shop, opened from the balance header on the dashboard's home. The shop
 * sells through the phone store's billing service, here the stand-in that answers unpaid: the
 * shop lists the coin packs, a purchase ends unpaid and nothing is bought, and "Recupera" with
 * nothing to recover says so. A paid purchase the app could not post is recovered; a paid answer
 * (test code only) still meets the app's licence key, a placeholder, and nothing is bought. On a
 * device without a store the shop says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class IABActivityTest {

    /** The billing library's request code for the store's buy screen. */
    private static final int PURCHASE_FLOW_REQUEST_CODE = 32459;

    private GameServer server;
    /** The products the shop asked the store to sell. */
    private final List<String> buyRequests = new ArrayList<>();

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
    public void theShopListsThePacksAndAPurchaseEndsUnpaid() throws Exception {
        TestSupport.installStore(new InAppBillingService() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                buyRequests.add(sku);
                return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            }
        });
        DashboardActivity dashboard = signInToDashboard("marco");
        int timcoins = server.state().getTimcoins("marco");
        String balance = TestSupport.me().timcoinBalance;
        Activity shop = openShop(dashboard);
        ListView products = shop.findViewById(R.id.fragment_shop_products_list);
        assertEquals(asList("100 TimCoin", "550 TimCoin", "1200 TimCoin"), TestSupport.rowTexts(products, R.id.fragment_shop_list_item_product_name));

        buyFirstPack(products);
        assertEquals(singletonList("timcoin_100"), buyRequests);
        assertTrue(new Select().from(Purchase.class).execute().isEmpty());
        assertEquals(timcoins, server.state().getTimcoins("marco"));
        assertEquals(balance, TestSupport.me().timcoinBalance);

        shop.findViewById(R.id.fragment_shop_list_footer_recover_coin_button).performClick();
        TestSupport.awaitOnMain(() -> dialogSays(shop.getString(R.string.iab_timcoin_recover_nothing)));
    }

    @Test
    public void aPaidAnswerMeetsThePlaceholderLicenceKeyAndNothingIsBought() throws Exception {
        // Test code only: a store that takes the payment and opens its buy screen.
        TestSupport.installStore(new InAppBillingService() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                buyRequests.add(sku);
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", 0);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                        new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }
        });
        DashboardActivity dashboard = signInToDashboard("marco");
        int timcoins = server.state().getTimcoins("marco");
        IABActivity shop = (IABActivity) openShop(dashboard);
        buyFirstPack(shop.findViewById(R.id.fragment_shop_products_list));

        // the store's buy screen hands back a paid purchase with its signature
        Intent paid = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.0000-0002\",\"packageName\":\"it.ixdevex.fantaseriea\","
                        + "\"productId\":\"timcoin_100\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"tok\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "firma");
        shop.onActivityResult(PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_OK, paid);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new Select().from(Purchase.class).execute().isEmpty());
        assertTrue(server.state().getRequestLog().stream().noneMatch(r -> r.startsWith("POST /api/purchases")));
        assertEquals(timcoins, server.state().getTimcoins("marco"));
    }

    @Test
    public void withoutAStoreTheShopSaysSoAndNothingIsBought() throws Exception {
        DashboardActivity dashboard = signInToDashboard("marco");
        int timcoins = server.state().getTimcoins("marco");

        Activity shop = openShop(dashboard);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shop.isFinishing());
        TextView message = dashboard.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Play Services not available", message.getText().toString());
        assertEquals(timcoins, server.state().getTimcoins("marco"));
    }

    @Test
    public void theShopRecoversAPaidPurchaseTheServerNeverReceived() throws Exception {
        // A purchase the store delivered earlier, which the app consumed but could not post
        // (synced false, consumed true).
        TestSupport.installStore(new InAppBillingService());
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
        Activity shop = openShop(dashboard);

        shop.findViewById(R.id.fragment_shop_list_footer_recover_coin_button).performClick();
        TestSupport.awaitOnMain(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()
                .equals(shop.getString(R.string.iab_timcoin_recover_done_title)));
        assertEquals(shop.getString(R.string.iab_timcoin_recover_successful),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(timcoins + 100, server.state().getTimcoins("marco"));
        assertTrue(new Select().from(Purchase.class).where("pid = ?", "a1b2c3").<Purchase>executeSingle().synced);
    }

    /** A tap on the home's balance header opens the shop. */
    private static Activity openShop(DashboardActivity dashboard) throws Exception {
        dashboard.findViewById(R.id.fragment_home_balance_custombalanceheader).performClick();
        return LauncherTest.launch(TestSupport.next(dashboard, IABActivity.class));
    }

    /**
     * Taps the first pack until the shop passes it to the store: taps are ignored until the
     * billing library has bound the store and read what the user owns.
     */
    private void buyFirstPack(ListView products) {
        TestSupport.awaitOnMain(() -> {
            TestSupport.tapRow(products, 0);
            return !buyRequests.isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
