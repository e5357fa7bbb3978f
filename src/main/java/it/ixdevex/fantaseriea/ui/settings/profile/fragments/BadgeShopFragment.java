/*
 * Displays the badge shop as a grid that can be refreshed by swiping. Each refresh fetches the
 * badge catalog, then the signed-in user's owned badges, and merges the two into BadgeShopItems. A
 * badge is purchased when the user owns its id and active when it matches the team's
 * purchaseBadgeId; missing image, price and type get defaults. Taps on enabled cells go to the
 * host activity's interaction listener, and an optional Continue menu item goes to its
 * options-menu listener. Both listeners are taken from the activity on attach and dropped on
 * detach.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.callaren.androidarsenal.android.widgets.TextUtils;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.networking.dtos.BadgeShopItemDTO;
import it.ixdevex.fantaseriea.networking.dtos.BadgeShopItemsDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserBadgesDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTCatalogsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.settings.profile.adapters.BadgeShopAdapter;
import it.ixdevex.fantaseriea.ui.settings.profile.datamodel.BadgeShopItem;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.BadgeShopFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.BadgeShopFragmentOptionsMenuListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.impl.DeferredObject;

public class BadgeShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "it.ixdevex.fantaseriea.ui.settings.profile.fragments.BadgeShopFragment.TAG";
    /**
     * Bundle key for the flag that newInstance stores and onCreate reads.
     */
    private static final String ARG_HAS_OPTIONS_MENU = "it.ixdevex.fantaseriea.ui.settings.profile.fragments.BadgeShopFragment.ARG_HAS_OPTIONS_MENU";
    /**
     * Set in onCreateView and used in onDestroyView, so the bound views are valid only between
     * those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.fragment_badge_shop_gridview)
    GridView shopGridView;
    @BindView(R.id.fragment_badge_shop_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    private BadgeShopFragmentInteractionListener mListener;
    private BadgeShopFragmentOptionsMenuListener mOptionsMenuListener;
    private RESTCatalogsManager catalogsManager;
    private RESTUserManager userManager;

    /**
     * Use this factory rather than the bare constructor, because onCreate reads the argument
     * bundle and would fail if no arguments were set.
     */
    public static BadgeShopFragment newInstance(boolean hasOptionsMenu) {

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putBoolean(ARG_HAS_OPTIONS_MENU, hasOptionsMenu);

        BadgeShopFragment fragment = new BadgeShopFragment();
        fragment.setArguments(fragmentArgs);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hasOptionsMenu = getArguments().getBoolean(ARG_HAS_OPTIONS_MENU);
        setHasOptionsMenu(hasOptionsMenu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which belong to the view hierarchy being destroyed.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_badge_shop, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Managers are created after binding, so the refreshViews call below can use them at once.
        catalogsManager = new RESTCatalogsManager();
        userManager = new RESTUserManager();

        // Starts with an empty list so the grid has an adapter before any data arrives;
        // refreshViews later swaps in the merged list.
        List<BadgeShopItem> dataset = new ArrayList<>();
        BadgeShopAdapter adapter = new BadgeShopAdapter(getActivity(), dataset);
        shopGridView.setAdapter(adapter);
        shopGridView.setOnItemClickListener(new BadgeItemClickListener());

        swipeRefreshLayout.setOnRefreshListener(this);

        refreshViews();
    }

    /**
     * Chains two requests: first the catalog, then, on its success, the user's badges with the
     * stored access token. The adapter list is replaced only when both succeed. A failure at
     * either step shows its message in a snackbar if there is one. The always callback belongs to
     * the catalog promise, so the spinner stops as soon as the catalog call settles.
     */
    private void refreshViews() {

        // Made fresh for each refresh and filled inside the inner callback, so replaceDataset
        // always receives a complete new list.
        List<BadgeShopItem> list = new ArrayList<>();

        DeferredObject<BadgeShopItemsDTO, ResponseBaseDTO, Void> badgesDeferred = new DeferredObject<>();
        catalogsManager.getBadgeShopItems(0, badgesDeferred);
        badgesDeferred
                .promise()
                .then(badgeShopItemsDTO -> {

                    // The local User row flagged is_me supplies both the access token and the
                    // team's purchaseBadgeId; it is read only after the catalog succeeds.
                    User logged = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                    List<BadgeShopItemDTO> badges = badgeShopItemsDTO.getBadges();

                    DeferredObject<UserBadgesDTO, ResponseBaseDTO, Void> userBadgesDeferred = new DeferredObject<>();
                    // The token scheme and the token are passed to the user request as separate
                    // arguments.
                    userManager.getUserBadges(userBadgesDeferred, "Bearer", logged.accessToken);
                    userBadgesDeferred
                            .promise()
                            .then(userBadgesDTO -> {
                                List<String> ownedBadges = userBadgesDTO.getBadges();

                                // Catalog order is kept: each badge becomes one item, and the grid
                                // is replaced once, after the loop.
                                for (BadgeShopItemDTO currentBadge : badges) {

                                    String imageURL = null;

                                    // Image falls back from medium to large to small. With medium
                                    // null and large set, the large URL is used. If all three are
                                    // null, imageURL stays null and the adapter shows the empty
                                    // shield.
                                    if (currentBadge.getImageUrl() != null) {

                                        imageURL = currentBadge.getImageUrl().getMedium();

                                        // se per caso il medium è NULL
                                        if (imageURL == null) {
                                            imageURL = currentBadge.getImageUrl().getLarge();
                                        }

                                        //se per caso anche il large è null
                                        if (imageURL == null) {
                                            imageURL = currentBadge.getImageUrl().getSmall();
                                        }
                                    }

                                    String type = null;

                                    if (currentBadge.getType() != null) {
                                        type = currentBadge.getType();
                                    }

                                    // A missing price defaults to 0, which the adapter shows as
                                    // free.
                                    int price = 0;

                                    if (currentBadge.getPrice() != null) {
                                        price = currentBadge.getPrice().intValue();
                                    }

                                    // Ownership is a membership test of this badge's id in the
                                    // user's owned-id list.
                                    boolean purchased = ownedBadges.contains(currentBadge.getId());
                                    String purchasedBadgeId = logged.team.purchaseBadgeId;
                                    String badgeId = currentBadge.getId();
                                    // Active only when the team's purchaseBadgeId is non-empty and
                                    // equal to this badge's id. Ids "a" and "a" give true; an
                                    // empty purchaseBadgeId makes every badge inactive.
                                    boolean active = false;
                                    if (purchasedBadgeId != null && !purchasedBadgeId.isEmpty() && badgeId != null && badgeId.equals(purchasedBadgeId)) {
                                        active = true;
                                    }
                                    BadgeShopItem item = new BadgeShopItem(badgeId, currentBadge.getName(), imageURL, price, type, purchased, active);
                                    list.add(item);
                                }

                                ((BadgeShopAdapter) shopGridView.getAdapter()).replaceDataset(list);

                            })
                            .fail(result -> {
                                // Failures without a message show nothing.
                                if (result != null) {
                                    if (!TextUtils.isEmpty(result.getMessage())) {
                                        GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                                    }
                                }
                            });
                })
                .fail(result -> {
                    // Same handling as the inner failure, but for the catalog request.
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                        }
                    }
                })
                .always((state, resolved, rejected) -> {
                    // The guard makes this a no-op for loads that no swipe started, such as the
                    // first load from onViewCreated.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * BaseFragment hook; it reloads the same way a swipe does.
     */
    @Override
    public void refresh() {

        refreshViews();

    }

    @Override
    public void initToolbar() {
        // no toolbar to init.
    }

    /**
     * Swipe gesture entry point; the spinner it shows is turned off in refreshViews' always
     * callback.
     */
    @Override
    public void onRefresh() {

        refreshViews();
    }

    /**
     * Legacy attach callback. A host that is not an interaction listener leaves mListener null, so
     * taps are ignored. The options-menu listener is optional in the same way.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            mListener = (BadgeShopFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
        }

        if (activity instanceof BadgeShopFragmentOptionsMenuListener) {
            mOptionsMenuListener = (BadgeShopFragmentOptionsMenuListener) activity;
        }
    }

    /**
     * Does the same lookups through getActivity(). When both attach callbacks run, the second
     * assignment just repeats the first.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        try {
            if (getActivity() != null) {
                mListener = (BadgeShopFragmentInteractionListener) getActivity();
            }
        } catch (ClassCastException e) {
        }

        if (getActivity() != null) {
            if (getActivity() instanceof BadgeShopFragmentOptionsMenuListener) {
                mOptionsMenuListener = (BadgeShopFragmentOptionsMenuListener) getActivity();
            }
        }
    }

    /**
     * Cleared before super so no later tap or menu event reaches a detached host.
     */
    @Override
    public void onDetach() {
        this.mListener = null;
        this.mOptionsMenuListener = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs only when newInstance received true, since onCreate passes that flag to
        // setHasOptionsMenu.
        inflater.inflate(R.menu.menu_fragment_badge_shop, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Consumed even when no listener is set, so the event does not travel further.
            case R.id.action_badge_shop_continue:

                if (mOptionsMenuListener != null) {
                    mOptionsMenuListener.onContinueMenuItemSelected();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards the tapped badge's id, price and purchased flag. The item is read from the adapter
     * by position, and the id argument is not used.
     */
    private class BadgeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mListener != null) {

                BadgeShopItem currentItem = (BadgeShopItem) parent.getItemAtPosition(position);
                mListener.onBadgeItemClick(currentItem.getBadgeId(), currentItem.getBadgePrice(), currentItem.isPurchased());
            }
        }
    }
}
