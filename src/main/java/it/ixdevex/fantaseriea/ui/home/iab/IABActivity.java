/*
 * Runs the in-app coin shop: it shows an intro or the shop fragment, starts purchases through
 * BillingProcessor and sends each bought product to the server. A purchase is saved locally under
 * a hash of its token and response data, then consumed, then posted, and the consumed and synced
 * flags on its Purchase row record how far it got. onPurchaseRecoverRequested retries the steps
 * that stopped, consuming rows not yet consumed, reposting rows that are consumed but not synced,
 * and refreshing the coin balance once every post has finished. Purchases wait for
 * onBillingInitialized, and each server call uses the local user's access token.
 */
package it.ixdevex.fantaseriea.ui.home.iab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTPurchasesManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTimcoinsManager;
import it.ixdevex.fantaseriea.persistence.Purchase;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.iab.fragments.ShopFragment;
import it.ixdevex.fantaseriea.ui.home.iab.fragments.ShopIntroFragment;
import it.ixdevex.fantaseriea.ui.home.iab.interfaces.ShopFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.iab.interfaces.ShopIntroFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * The activity used to handle Tim Coins sell.
 */
public class IABActivity extends BaseAppCompatActivity implements
        BillingProcessor.IBillingHandler,
        ShopFragmentInteractionListener,
        ShopIntroFragmentInteractionListener {
    /**
     * Created at the end of onCreate and released in onDestroy; the callbacks of this class
     * receive its results.
     */
    private BillingProcessor bp;

    /**
     * Set only by onBillingInitialized; onItemClicked ignores taps until it is true.
     */
    private boolean initialized = false;

    /**
     * Indeterminate, non-cancelable progress dialog shown while purchases are posted, and
     * dismissed in the last callback of each sync chain.
     */
    private MaterialDialog loadingDialog;

    /**
     * GUI
     */
    @BindView(R.id.activity_iab_close_image)
    ImageView closeButton;

    /**
     * Services
     */
    private RESTPurchasesManager purchasesManager;
    /**
     * Used after each successful post to refresh the user's coin balance on the server side.
     */
    private RESTTimcoinsManager timcoinsManager;

    /**
     * The local user row flagged is_me; its accessToken is sent with every purchase post and
     * balance request.
     */
    private User meUser;

    // If shopper should see or not the Intro prior to the actual Shop
    public static final String EXTRA_SHOW_INTRO = "it.ixdevex.fantaseriea.ui.home.iab.IABActivity.EXTRA_SHOW_INTRO";

    /**
     * ON CREATE
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iab);
        ButterKnife.bind(this);
        // Makes the activity window full width but only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        purchasesManager = new RESTPurchasesManager();
        timcoinsManager = new RESTTimcoinsManager();

        // Get me User
        meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        closeButton.setOnClickListener(new CloseButtonClickListener());

        // finish() does not end onCreate, so the BillingProcessor and the dialog below are still
        // built when the service is unavailable.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            GeneralUtilityClasses.showErrorSnackbar("Play Services not available");
            finish();
        }
        else {
            // If it's not, check if the Extra Boolean is set
            if (getIntent() != null && getIntent().hasExtra(EXTRA_SHOW_INTRO)) {
                // True shows the intro first, whose button later calls onShopEnterButtonClicked to
                // reach the shop; false or a missing extra opens the shop directly.
                if (getIntent().getBooleanExtra(EXTRA_SHOW_INTRO, false))
                    showShopIntro();
                else
                    showShopFragment();
            }
            else // no boolean extra: do show shop
                showShopFragment();
        }

        bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", "YOUR_MERCHANT_ID", this);
        // Built once and reused by both the purchase flow and the recovery flow.
        loadingDialog = new MaterialDialog.Builder(this).progress(true, 0).title("Loading").content("Please Wait").cancelable(false).build();
    }

    /**
     * BILLING PROCESSOR HANDLER IMPLEMENTATION.
     */
    @Override
    public void onProductPurchased(final String productId, TransactionDetails details) {
        // An invalid transaction is rejected before anything is written to the database.
        if (bp.isValidTransactionDetails(details)) {
            // The hash of token plus response data is the row key, so a purchase delivered twice
            // finds its existing row instead of creating a duplicate.
            final String identifierHash = GeneralUtilityClasses.hashString(details.purchaseToken + details.purchaseInfo.responseData);
            Purchase existingPurchase = new Select().from(Purchase.class).where("pid = ?", identifierHash).executeSingle();
            if (existingPurchase == null) {
                // First time this purchase is handled: create the object in database
                existingPurchase = new Purchase();
                existingPurchase.pid = identifierHash;
                existingPurchase.identifier = productId;
                existingPurchase.synced = false;
                existingPurchase.purchaseDate = details.purchaseTime;
                existingPurchase.transactionId = details.orderId;
                // The product id must contain an underscore, and the part after the first one
                // becomes the stored value; for example, a product id of "coins_100" gives a value
                // of "100".
                existingPurchase.value = productId.split("_")[1];
                existingPurchase.jsonPurchase = details.purchaseInfo.responseData;
                existingPurchase.signedJsonPurchase = details.purchaseInfo.signature;
                existingPurchase.consumed = false;
                // Saved as not consumed and not synced, so if the app stops here the recovery flow
                // picks the row up later.
                existingPurchase.save();

            }
            // Only a consumed purchase is posted; if consuming fails, the row stays consumed =
            // false for handleUnconsumedPurchases to retry.
            if (bp.consumePurchase(productId)) {
                existingPurchase.consumed = true;
                existingPurchase.save();
                final Purchase finalExistingPurchase = existingPurchase;

                if (loadingDialog != null)
                    loadingDialog.show();

                DeferredObject deferredPost = new DeferredObject<>();

                // The row's raw JSON, signature, hash and order id are sent; the outcome arrives
                // through deferredPost rather than as a return value.
                purchasesManager.postPurchase(0,
                                                deferredPost,
                                                finalExistingPurchase.jsonPurchase,
                                                finalExistingPurchase.signedJsonPurchase,
                                                finalExistingPurchase.pid,
                                                finalExistingPurchase.transactionId,
                                                "Bearer",
                                                meUser.accessToken);

                // Kept so that the anonymous callbacks can pass the activity to the dialog
                // helpers.
                final IABActivity iabActivity = this;

                deferredPost.promise()
                        .then(new DoneCallback<ResponseBaseDTO>() {
                            @Override
                            public void onDone(ResponseBaseDTO result) {
                                // Mark this purchase as synced
                                final Purchase existingPurchaseFetched = new Select().from(Purchase.class).where("pid = ?", identifierHash).executeSingle();
                                if (existingPurchaseFetched != null) {
                                    existingPurchaseFetched.synced = true;
                                    existingPurchaseFetched.save();
                                }

                                DeferredObject deferredTimcoins = new DeferredObject<>();

                                // The balance is refreshed only after the post succeeded; whatever
                                // its result, the dialog is dismissed in the callback below.
                                timcoinsManager.fetchUserTimcoinsBalance(0, deferredTimcoins, "Bearer", meUser.accessToken);

                                deferredTimcoins.promise().always(new AlwaysCallback<Object, Object>() {
                                    @Override
                                    public void onAlways(Promise.State state, Object resolved, Object rejected) {
                                        if (loadingDialog != null && loadingDialog.isShowing())
                                            loadingDialog.dismiss();
                                        // A rejected balance refresh shows a sync error even
                                        // though the purchase itself was already posted and marked
                                        // synced.
                                        if (state.equals(Promise.State.REJECTED)) {
                                            GeneralUtilityClasses.showErrorDialog(iabActivity, getResources().getString(R.string.iab_user_sync_error));
                                        }
                                        else {
                                            // The received message is formatted with the stored
                                            // value taken from the product id.
                                            GeneralUtilityClasses.showErrorDialog(iabActivity, getResources().getString(R.string.iab_received, existingPurchaseFetched.value));
                                        }
                                    }
                                });
                            }
                        })
                        .fail(new FailCallback<Object>() {
                            @Override
                            public void onFail(Object result) {
                                // A failed post leaves the row consumed but not synced, which is
                                // exactly what onPurchaseRecoverRequested reposts.
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                GeneralUtilityClasses.showErrorDialog(iabActivity, getResources().getString(R.string.iab_sync_issue));
                            }
                        });
            }
            else {
                GeneralUtilityClasses.showErrorDialog(this, getResources().getString(R.string.iab_sync_issue));
            }
        }
        else {
            GeneralUtilityClasses.showErrorDialog(this, getResources().getString(R.string.iab_invalid_transaction));
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The error code is not shown; a message appears only when the Throwable and its message
        // are both non-null.
        if (error != null && error.getMessage() != null) {
            GeneralUtilityClasses.showErrorSnackbar(error.getMessage());
        }
    }

    @Override
    public void onBillingInitialized() {
        initialized = true;
    }

    /**
     * SHOP FRAGMENT INTERACTION LISTENER
     */
    @Override
    public void onItemClicked(String sku) {
        // Taps before initialization, or before bp exists, are dropped without feedback.
        if (bp != null && initialized)
            bp.purchase(this, sku);
    }

    @Override
    public void onPurchaseRecoverRequested() {
        if (loadingDialog != null)
            loadingDialog.show();
        // Runs first so that rows it manages to consume are already included in the
        // consumed-and-unsynced query on the next line.
        handleUnconsumedPurchases();
        final List<Purchase> unsyncedPurchases = new Select().from(Purchase.class).where("synced = ? AND consumed = ?", false, true).execute();
        if (!unsyncedPurchases.isEmpty()) {
            final List<DeferredObject> promiseList =
                    new ArrayList<DeferredObject>(unsyncedPurchases.size());
            // The latch is never awaited; it only counts finished posts so that the last callback
            // can tell it is the last one. With three unsynced rows it starts at 3, and only the
            // third callback to run sees a count of 0.
            final CountDownLatch doneSignal = new CountDownLatch(unsyncedPurchases.size());
            for (final Purchase itemPurchase : unsyncedPurchases) {
                DeferredObject d = new DeferredObject<>();

                // Each unsynced row is posted independently, so some may succeed while others
                // fail.
                purchasesManager.postPurchase(1,
                        d,
                        itemPurchase.jsonPurchase,
                        itemPurchase.signedJsonPurchase,
                        itemPurchase.pid,
                        itemPurchase.transactionId,
                        "Bearer",
                        meUser.accessToken);

                final IABActivity iabActivity = this;

                d.promise().always(new AlwaysCallback<Object, Object>() {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected) {
                        // Counted down for resolved and rejected posts alike, so the balance
                        // refresh still runs once even when some posts fail.
                        doneSignal.countDown();
                        if (state.equals(Promise.State.RESOLVED)) {
                            // Only rows whose post resolved are marked synced; failed ones remain
                            // eligible for the next recovery.
                            itemPurchase.synced = true;
                            itemPurchase.save();
                        }

                        // Only check once all the operations are done
                        if (doneSignal.getCount() == 0) {
                            DeferredObject deferredTimcoins = new DeferredObject<>();

                            // Runs once after every post has finished, and its callback dismisses
                            // the dialog shown at the start of recovery.
                            timcoinsManager.fetchUserTimcoinsBalance(0, deferredTimcoins, "Bearer", meUser.accessToken);

                            deferredTimcoins.promise().always(new AlwaysCallback<Object, Object>() {
                                @Override
                                public void onAlways(Promise.State state, Object resolved, Object rejected) {
                                    if (loadingDialog != null && loadingDialog.isShowing())
                                        loadingDialog.dismiss();
                                    if (state.equals(Promise.State.REJECTED))
                                        GeneralUtilityClasses.showErrorDialog(iabActivity, getResources().getString(R.string.iab_user_sync_error));
                                    else
                                        new MaterialDialog.Builder(iabActivity)
                                                .title(R.string.iab_timcoin_recover_done_title)
                                                .content(R.string.iab_timcoin_recover_successful)
                                                .cancelable(true)
                                                .positiveText(android.R.string.ok)
                                                .show();
                                }
                            });
                        }
                    }
                });

                promiseList.add(d);
            }
        }
        else {
            // Nothing to recover
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            // Shown when no consumed row is waiting to be synced, after the dialog has been
            // dismissed.
            GeneralUtilityClasses.showErrorDialog(this, getResources().getString(R.string.iab_timcoin_recover_nothing));
        }
    }

    /**
     * ON ACTIVITY RESULT/FINISH/BACK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to the billing flow; any other
        // result is passed on to the superclass.
        if (bp != null && !bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ON DESTROY
     */
    @Override
    protected void onDestroy() {
        // Releases the billing connection before the activity itself is torn down.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    private class CloseButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Closes the shop at any stage, including while a purchase flow is still waiting for
            // its callbacks.
            finish();
        }
    }

    /**
     * SHOP INTRO FRAGMENT INTERACTION LISTENER
     */
    @Override
    public void onShopEnterButtonClicked() {
        // Moves from the intro to the shop by replacing the intro fragment in the same container.
        showShopFragment();
    }

    /**
     * UI UTILITY METHODS
     */
    private void showShopFragment() {
        // replace removes whatever fragment is in the content frame, so the intro and the shop
        // never show together.
        ShopFragment mShopFragment = ShopFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_iab_content_frame,
                        mShopFragment,
                        "it.ixdevex.fantaseriea.ui.home.iab.fragments.ShopFragment.TAG")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    private void showShopIntro() {
        ShopIntroFragment mShopIntroFragment = ShopIntroFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_iab_content_frame,
                        mShopIntroFragment,
                        "it.ixdevex.fantaseriea.ui.home.iab.fragments.ShopIntroFragment.TAG")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void setToolbarProgressVisibility(int visibility) {

    }

    /**
     * PRIVATE HELPERS
     */
    private void handleUnconsumedPurchases() {
        // Purchase.identifier holds the product id, which is what consumePurchase takes; a row
        // that still cannot be consumed stays false and is tried again on the next recovery.
        List<Purchase> notConsumedPurchases = new Select().from(Purchase.class).where("consumed = ?", false).execute();
        for (Purchase purchase : notConsumedPurchases) {
            if (bp.consumePurchase(purchase.identifier)) {
                purchase.consumed = true;
                purchase.save();
            }
        }
    }
}
