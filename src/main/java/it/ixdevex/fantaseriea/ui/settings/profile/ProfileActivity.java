/*
 * Runs the profile screen by swapping fragments in one content frame: profile summary, personal
 * info edit, favourite team list, social account options and badge shop. It implements the
 * listener interfaces of those fragments, so their clicks come back here as the On…/on… methods.
 * Each handler reloads the current user row (is_me true) from the local ActiveAndroid database and
 * calls a REST manager with a fresh DeferredObject and that user's bearer token. On resolve it
 * updates the local row or the visible fragment found by tag; on failure it posts an ApiEvent
 * message on the EventBus. onCreate must run first, since it builds the managers and picks the
 * first fragment from the intent action.
 */
package it.ixdevex.fantaseriea.ui.settings.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.ApiEvent;
import com.callaren.socialapi.persistence.SocialConnection;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.FavouriteTeamChoice;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTAuthManager;
import it.ixdevex.fantaseriea.networking.managers.RESTCatalogsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTimcoinsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.DreamTeam;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.authentication.fragments.ConsensusDialogFragment;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.ConsensusDialogFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.outline.HelpActivity;
import it.ixdevex.fantaseriea.ui.settings.profile.fragments.BadgeShopFragment;
import it.ixdevex.fantaseriea.ui.settings.profile.fragments.ProfileFragment;
import it.ixdevex.fantaseriea.ui.settings.profile.fragments.SocialProfileFragment;
import it.ixdevex.fantaseriea.ui.settings.profile.fragments.UserInfoEditFragment;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.BadgeShopFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.ProfileFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.UserInfoEditFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.fragments.FavouriteTeamFragment;
import it.ixdevex.fantaseriea.ui.teams.interfaces.FavouriteTeamFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;
import it.ixdevex.fantaseriea.utils.UserUtils;
import it.ixdevex.fantaseriea.utils.ui.androidstorage.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * The five listener interfaces make this activity the single receiver of fragment clicks. It
 * answers by replacing the fragment in activity_profile_content_frame, or by calling update
 * methods on a fragment it finds by tag, so those tag strings must match the ones used when the
 * fragments were added.
 */
public class ProfileActivity extends BaseAppCompatActivity implements ProfileFragmentInteractionListener,
        FavouriteTeamFragmentInteractionListener, UserInfoEditFragmentInteractionListener, ConsensusDialogFragmentInteractionListener, BadgeShopFragmentInteractionListener {

    /**
     * Intent action that makes onCreate open the favourite team list directly, with no profile
     * fragment underneath. With an empty back stack, picking a team then finishes the activity
     * instead of popping.
     */
    public static final String ACTION_SHOW_FAVOURITE_TEAM_CHOICE = "it.ixdevex.fantaseriea.ui.settings.profile.ProfileActivity.ACTION_SHOW_FAVOURITE_TEAM_CHOICE";
    /**
     * Intent action that makes onCreate open the badge shop directly without a back stack entry,
     * so Up finishes the activity rather than returning to a profile fragment.
     */
    public static final String ACTION_SHOW_BADGE_SHOP = "it.ixdevex.fantaseriea.ui.settings.profile.ProfileActivity.ACTION_SHOW_BADGE_SHOP";
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 0;
    private static final int REQUEST_CODE_TWITTER_SHARE = 1;

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.activity_profile_toolbar)
    Toolbar mToolbar;
    /**
     * Overlay shown and hidden with a fade by setProgressVisibility while OnUserInfoSubmit waits
     * on the network.
     */
    @BindView(R.id.activity_profile_progressbar_holder)
    FrameLayout progressBarHolder;
    @BindView(R.id.activity_profile_external_layout)
    RelativeLayout externalLayout;

    /**
     * Managers are created once in onCreate and reused by every handler; each call gets its own
     * DeferredObject, which the manager resolves or rejects to drive the callbacks attached here.
     */
    private RESTCatalogsManager mCatalogsManager;
    private RESTUserManager mUserManager;
    private RESTAuthManager mAuthManager;
    private RESTTeamsManager mTeamsManager;
    private RESTTimcoinsManager mTimcoinsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, otherwise the bound view ids cannot be
        // found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        mCatalogsManager = new RESTCatalogsManager();
        mUserManager = new RESTUserManager();
        mAuthManager = new RESTAuthManager();
        mTeamsManager = new RESTTeamsManager();
        mTimcoinsManager = new RESTTimcoinsManager();

        // On Lollipop and later the enter transition is held back until the first pre-draw pass,
        // so it starts once the window's views are laid out rather than on an empty screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            postponeEnterTransition();

            final View decorView = getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so the postponed transition is started
                            // only once; returning true lets that frame draw.
                            decorView.getViewTreeObserver().removeOnPreDrawListener(this);

                            if (Build.VERSION.SDK_INT >= 21) {
                                startPostponedEnterTransition();
                            }

                            return true;
                        }
                    });
        }

        // With the toolbar as action bar, the Up arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null){
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //set visibility of the title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The current user is the row with is_me set; when it is missing or has no team, no
        // fragment is added and the content frame stays empty.
        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        if (me != null && me.team != null){
            // The favourite team name is the name of the DreamTeam whose tid equals
            // me.dreamTeamId, and falls back to an empty string when there is no id or no matching
            // row.
            String cldFavouriteTeam = null;
            if (me.dreamTeamId != null) {
                DreamTeam dreamTeam = new Select().from(DreamTeam.class).where("tid = ?", me.dreamTeamId).executeSingle();
                if (dreamTeam != null) cldFavouriteTeam = dreamTeam.name;
            }
            if (cldFavouriteTeam == null) cldFavouriteTeam = "";

            // Badge URL falls back large, then medium, then small, treating null and empty alike;
            // it can still end up null if all three are missing. selectBadge uses the same chain.
            String badgeUrl = me.team.badgeUrlLarge;
            if (badgeUrl == null || badgeUrl.isEmpty()) badgeUrl = me.team.badgeUrlMedium;
            if (badgeUrl == null || badgeUrl.isEmpty()) badgeUrl = me.team.badgeUrlSmall;

            // Intent action chooses the first screen: the team list, the badge shop (passing false
            // so no back stack entry is made), or, with no action, the profile fragment. A
            // non-null action matching neither constant adds no fragment.
            if (getIntent() != null && getIntent().getAction() != null){
                if (getIntent().getAction().equals(ACTION_SHOW_FAVOURITE_TEAM_CHOICE)){
                    // The literal tag "FavouriteTeamFragment.TAG" is the key that
                    // OnFavouriteTeamSelected and onFavouriteTeamsListRefreshRequested use to look
                    // this fragment up again.
                    FavouriteTeamFragment fragment = FavouriteTeamFragment.newInstance(getFavouriteTeamChoices(), false);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.activity_profile_content_frame, fragment, "FavouriteTeamFragment.TAG")
                            .commit();
                } else if (getIntent().getAction().equals(ACTION_SHOW_BADGE_SHOP)){
                    OnBadgeModificationClick(false);
                }
            } else {
                // ProfileFragment receives a snapshot of these values; later changes reach it only
                // through updateFavouriteTeamName, updateConsensusStatus and updateBadgeUrl.
                ProfileFragment fragment = ProfileFragment.newInstance(me.username, me.team.name, badgeUrl,
                        me.profilingConsensus, cldFavouriteTeam);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_profile_content_frame, fragment, ProfileFragment.TAG)
                        .commit();
            }
        }
    }

    /**
     * Left empty so fragments asking for a toolbar spinner get nothing; this screen uses its own
     * overlay instead.
     */
    @Override
    public void setToolbarProgressVisibility(int visibility) {
        // Overriding so that this interaction does nothing.
    }

    /**
     * Opens the edit form with the stored username and email, adding a back stack entry so back or
     * Up returns to the profile. Unlike the other handlers, the user row is used without a null
     * check.
     */
    @Override
    public void OnPersonalInfoModificationClick() {
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        UserInfoEditFragment fragment = UserInfoEditFragment.newInstance(me.username, me.email);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_profile_content_frame, fragment, "UserInfoEditFragment.TAG")
                .addToBackStack(ProfileFragment.TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    /**
     * Opens the team list from the profile with a back stack entry, which is what lets
     * OnFavouriteTeamSelected pop back rather than finish.
     */
    @Override
    public void OnFavouriteTeamSelectionClick() {
        FavouriteTeamFragment fragment = FavouriteTeamFragment.newInstance(getFavouriteTeamChoices(), false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_profile_content_frame, fragment, "FavouriteTeamFragment.TAG")
                .addToBackStack(ProfileFragment.TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    /**
     * Twitter counts as connected when any SocialConnection row with provider "twitter" exists;
     * the fragment gets only that flag, not the row.
     */
    @Override
    public void OnTwitterAccountOptionsClick() {
        boolean isConnected = false;
        SocialConnection sConnection = new Select().from(SocialConnection.class).where("provider = ?", "twitter").executeSingle();
        if (sConnection != null) {
            isConnected = true;
        }
        SocialProfileFragment fragment = SocialProfileFragment.newInstance("TWITTER", isConnected);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_profile_content_frame, fragment, "SocialProfileFragment.TAG")
                .addToBackStack(ProfileFragment.TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    /**
     * Same check as for Twitter, using the "facebook" provider rows.
     */
    @Override
    public void OnFacebookAccountOptionsClick() {
        boolean isConnected = false;
        SocialConnection sConnection = new Select().from(SocialConnection.class).where("provider = ?", "facebook").executeSingle();
        if (sConnection != null) {
            isConnected = true;
        }
        SocialProfileFragment fragment = SocialProfileFragment.newInstance("FACEBOOK", isConnected);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_profile_content_frame, fragment, "SocialProfileFragment.TAG")
                .addToBackStack(ProfileFragment.TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    /**
     * Logout needs a stored user with a non-empty access token; without one, only an internal
     * error message is posted and nothing else changes.
     */
    @Override
    public void OnLogoutItemClick() {
        final User me;
        final ProfileActivity activity = this;
        me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if (me != null && me.accessToken != null && !me.accessToken.isEmpty()){
            // Get the push device token
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The push token may be null when none was ever stored; it is passed to the logout
            // call as is.
            String fcmToken = sharedPref.getString("com.tim.fantaseriea.utils.SharedPref.GCM_DEVICE_TOKEN", null);
            DeferredObject<Void, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
            mAuthManager.logout(0, apiCallDeferred, fcmToken, "Bearer", me.accessToken);
            apiCallDeferred.promise().then(new DoneCallback<Void>() {
                @Override
                public void onDone(Void result) {
                    // Clear the stored data before leaving
                    StorageUtils.clearData(getApplicationContext());
                    // Start a fresh task so no previous activity is left in the stack
                    Intent intent = new Intent(activity, HelpActivity.class);
                    // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so
                    // back cannot return to screens that still show the cleared data.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }).fail(new FailCallback<ResponseBaseDTO>() {
                @Override
                public void onFail(ResponseBaseDTO result) {
                    // Failure posts the logout error message and leaves local data untouched, so
                    // the user stays signed in on the device.
                    ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                    ev.setMsg(getResources().getString(R.string.error_logout_failed));
                    EventBus.getDefault().post(ev);
                }
            });
        } else {
            // Reached when there is no user row or its token is null or empty.
            ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            ev.setMsg(getResources().getString(R.string.internal_error));
            EventBus.getDefault().post(ev);
        }
    }

    /**
     * Shows a confirmation dialog; only the positive button does anything, and cancelling just
     * dismisses it.
     */
    @Override
    public void OnAccountDeletionClick() {
        final ProfileActivity activity = this;

        new MaterialDialog.Builder(this)
                .title("Attenzione")
                .content("Cancellando l'account, non sar\u00e0 pi\u00f9 utilizzabile, n\u00e8 ora n\u00e8 in futuro. Vuoi procedere?")
                .positiveText("OK")
                .negativeText("Annulla")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The user row is read when OK is pressed, not when the dialog opens, and
                        // needs a non-empty token before the delete call is made.
                        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                        if (me != null && me.accessToken != null && !me.accessToken.isEmpty()) {
                            DeferredObject<Void, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
                            // On success the same clear-and-restart as logout runs; on failure the
                            // deletion error message is posted and local data is kept.
                            mUserManager.deleteAccount(apiCallDeferred, "Bearer", me.accessToken);
                            apiCallDeferred.promise().then(new DoneCallback<Void>() {
                                @Override
                                public void onDone(Void result) {
                                    // Clear the stored data before leaving
                                    StorageUtils.clearData(getApplicationContext());
                                    // Start a fresh task so no previous activity is left in the stack
                                    Intent intent = new Intent(activity, HelpActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }).fail(new FailCallback<ResponseBaseDTO>() {
                                @Override
                                public void onFail(ResponseBaseDTO result) {
                                    ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                                    ev.setMsg(getResources().getString(R.string.error_account_deletion_failed));
                                    EventBus.getDefault().post(ev);
                                }
                            });
                        }
                        else {
                            ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                            ev.setMsg(getResources().getString(R.string.internal_error));
                            EventBus.getDefault().post(ev);
                        }
                    }
                })
                .show();
    }

    /**
     * The dialog's three outcomes come back through onConsensusDialogCancel,
     * onConsensusDialogAccept and onConsensusDialogRefuse, which find it again by this tag to
     * dismiss it.
     */
    @Override
    public void OnConsensusChanged() {
        ConsensusDialogFragment.newInstance().show(getSupportFragmentManager(), "ConsensusDialogFragment.TAG");
    }

    /**
     * isBackstackInvolved is true when opened from the profile, so back returns there; onCreate
     * passes false so the shop is the root screen.
     */
    @Override
    public void OnBadgeModificationClick(boolean isBackstackInvolved) {
        BadgeShopFragment fragment = BadgeShopFragment.newInstance(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_profile_content_frame, fragment,
                        BadgeShopFragment.TAG);
        if (isBackstackInvolved) {
            transaction.addToBackStack(ProfileFragment.TAG);
        }
        transaction.commit();
    }

    /**
     * The server call and the navigation below run independently: the list is closed and the
     * profile shows the new name at once, before the request finishes. Example: stored team A,
     * user picks B; the profile shows B; if the server rejects, the fail callback looks up A
     * through the still unchanged me.dreamTeamId and shows A again. A null id does nothing at all.
     */
    @Override
    public void OnFavouriteTeamSelected(final String cldFavouriteTeamId) {
        // Save user's choice on cloud service and local DB
        if (cldFavouriteTeamId != null){
            final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            if (me != null){
                DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
                mUserManager.setUserFavouriteTeam(apiCallDeferred, cldFavouriteTeamId, null,
                        "Bearer", me.accessToken);
                apiCallDeferred.promise().then(new DoneCallback<ResponseBaseDTO>() {
                    @Override
                    public void onDone(ResponseBaseDTO result) {
                        // The local choice is saved only after the server accepts it, which is
                        // what keeps the old id available to the fail branch.
                        me.dreamTeamId = cldFavouriteTeamId;
                        me.save();
                    }
                }).fail(new FailCallback<ResponseBaseDTO>() {
                    @Override
                    public void onFail(ResponseBaseDTO result) {
                        // Show the stored favourite team again, since the choice was not saved.
                        // The client has already shown the error.
                        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
                        if (profileFragment != null && profileFragment.isVisible()) {
                            DreamTeam oldTeam = null;
                            if (me.dreamTeamId != null) {
                                oldTeam = new Select().from(DreamTeam.class).where("tid = ?", me.dreamTeamId).executeSingle();
                            }
                            profileFragment.updateFavouriteTeamName(oldTeam != null ? oldTeam.name : "");
                        }
                    }
                });
            }

            // Navigation only happens if the team list is still on screen, so a late or repeated
            // call does not pop an unrelated fragment.
            FavouriteTeamFragment frag = (FavouriteTeamFragment) getSupportFragmentManager().findFragmentByTag("FavouriteTeamFragment.TAG");
            if (frag != null && frag.isVisible()) {
                // Determine if we have to pop the back stack or just terminate the activity.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0){
                    // The immediate pop is needed so the ProfileFragment is back in the manager
                    // before findFragmentByTag runs on the next line.
                    getSupportFragmentManager().popBackStackImmediate();

                    // Update the favourite team name shown by the ProfileFragment
                    ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
                    if (profileFragment != null && cldFavouriteTeamId != null) {
                        DreamTeam dreamTeam = new Select().from(DreamTeam.class).where("tid = ?", cldFavouriteTeamId).executeSingle();
                        if (dreamTeam != null) profileFragment.updateFavouriteTeamName(dreamTeam.name);
                    }
                } else ActivityCompat.finishAfterTransition(this);
            }
        }
    }

    /**
     * Fetches the current team catalogue for the pull-to-refresh of the team list. Without a user
     * or token it throws an Error, which nothing here catches.
     */
    @Override
    public void onFavouriteTeamsListRefreshRequested() {
        DeferredObject<List<DreamTeam>, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if (me != null && me.accessToken != null && !me.accessToken.isEmpty()){
            mCatalogsManager.fetchAvailableDreamTeams(1, apiCallDeferred,
                    "current", "Bearer", me.accessToken);
        } else {
            throw new Error("Error querying user data: user could not be null at this point");
        }

        // The fragment is captured before the request; both callbacks check isVisible because the
        // user may have left the list while it was loading.
        final FavouriteTeamFragment frag = (FavouriteTeamFragment) getSupportFragmentManager().findFragmentByTag("FavouriteTeamFragment.TAG");
        final ProfileActivity self = this;
        apiCallDeferred.promise().then(new DoneCallback<List<DreamTeam>>() {
            @Override
            public void onDone(List<DreamTeam> result) {
                List<FavouriteTeamChoice> choices = new ArrayList<>();
                if (frag != null && frag.isVisible()) {
                    // A null result still ends the refresh, with an empty list and a success flag.
                    if (result != null) {
                        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                        if (me != null) {
                            for (int i = 0; i < result.size(); i++) {
                                // The icon is looked up by a drawable name built from the team
                                // name with all whitespace removed and lower-cased, e.g. "Red
                                // Lions" gives "redlions"; getIdentifier returns 0 when no such
                                // drawable exists, and the choice then gets a null icon.
                                String badgeName = result.get(i).name.replaceAll("\\s", "").toLowerCase();
                                int id = self.getResources().getIdentifier(badgeName, "drawable", self.getPackageName());
                                // The choice is marked selected when its tid equals the user's
                                // stored dreamTeamId; the four branches only vary icon presence
                                // and that flag.
                                choices.add(result.get(i).tid.equals(me.dreamTeamId) ? (id != 0 ? new FavouriteTeamChoice(id, result.get(i).tid, result.get(i).name, true) :
                                        new FavouriteTeamChoice(null, result.get(i).tid, result.get(i).name, true)) :
                                        (id != 0 ? new FavouriteTeamChoice(id, result.get(i).tid, result.get(i).name, false) :
                                                new FavouriteTeamChoice(null, result.get(i).tid, result.get(i).name, false)));
                            }
                        }
                    }

                    frag.onRefreshCompleted(choices, true);
                }
            }
        }).fail(new FailCallback<ResponseBaseDTO>() {
            @Override
            public void onFail(ResponseBaseDTO result) {
                // Failure reports a null list with a false flag so the fragment can end its
                // refresh state.
                if (frag != null && frag.isVisible())
                    frag.onRefreshCompleted(null, false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up pops one fragment when the back stack has entries, otherwise it closes the activity
        // with its exit transition.
        if (id == android.R.id.home){
            if (getSupportFragmentManager().getBackStackEntryCount() > 0){
                getSupportFragmentManager().popBackStack();
            } else ActivityCompat.finishAfterTransition(this);
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    /**
     * Only VISIBLE and GONE are handled; any other value, such as INVISIBLE, is ignored.
     */
    private void setProgressVisibility(int visibility) {
        // Fade length in milliseconds for both directions.
        final int animDuration = 200;
        final AlphaAnimation alphaAnimation;
        switch(visibility){
            case View.VISIBLE:
                // Check is there is more than 1 call involved, so display the progressbar anly once
                if (progressBarHolder.getVisibility() != View.VISIBLE){
                    alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(animDuration);
                    progressBarHolder.setAnimation(alphaAnimation);
                    progressBarHolder.setVisibility(View.VISIBLE);
                }
                break;

            case View.GONE:
                // Same guard on hide, so repeated stop calls do not replay the fade-out.
                if(progressBarHolder.getVisibility() != View.GONE){
                    alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(animDuration);
                    progressBarHolder.setAnimation(alphaAnimation);
                    progressBarHolder.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initiateLoading(){
        setProgressVisibility(View.VISIBLE);
    }

    private void stopLoading(){
        setProgressVisibility(View.GONE);
    }

    /**
     * Callers must pass non-null strings, since equals and isEmpty are called on all three. An
     * email is sent only if non-empty, different from the stored one and valid; a password only if
     * both fields match and are non-empty. Warnings are posted for an empty email, an invalid
     * email or mismatched passwords, but the update request is still sent with null for whatever
     * did not pass.
     */
    @Override
    public void OnUserInfoSubmit(String email, String password, String confirmPassword) {
        // The overlay goes up first, and every path below takes it down: the no-user branch, the
        // update failure, or the completion of the follow-up fetch.
        initiateLoading();
        String validatedEmail = null;
        String validatedPass = null;
        boolean emailOk = false;
        boolean passwordOk = false;

        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if (me != null && me.accessToken != null && !me.accessToken.isEmpty()){
            // Validate inserted values
            if (!email.isEmpty()){
                // Validate email, if not empty
                if (!email.equals(me.email)) {
                    if (UserUtils.isEmailValid(email)) {
                        validatedEmail = email;
                        emailOk = true;
                    } else {
                        emailOk = false;
                        ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                        ev.setMsg(getResources().getString(R.string.email_field_invalid_warning));
                        EventBus.getDefault().post(ev);
                    }
                }
            } else {
                ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                ev.setMsg(getResources().getString(R.string.email_field_empty_warning));
                EventBus.getDefault().post(ev);
            }
            // Check if password and its confirmation wrong values have ben inserted
            if (password.equals(confirmPassword)){
                if (!password.isEmpty() && !confirmPassword.isEmpty()){
                    validatedPass = password;
                    passwordOk = true;
                }
            } else {
                ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                ev.setMsg(getResources().getString(R.string.password_not_matching_warning));
                EventBus.getDefault().post(ev);
            }

            // Send user info update API call
            if (emailOk) email = validatedEmail;
            else email = null;

            if (passwordOk) password = validatedPass;
            else password = null;

            // Send the request
            DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
            // Only the password and email positions carry values here; every other field of the
            // update is passed as null.
            mUserManager.updateUserInfo(apiCallDeferred, null, password, email,
                    null, null, null, null, null, null,
                    null, null, "Bearer", me.accessToken);
            final ProfileActivity self = this;
            apiCallDeferred.promise().then(new DoneCallback<ResponseBaseDTO>() {
                @Override
                public void onDone(ResponseBaseDTO result) {
                    // The user info have been successfully updated, fetch them again
                    DeferredObject<User, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
                    // After a successful update the user is fetched again; hiding the overlay in
                    // an always callback ends loading whether that fetch succeeds or fails.
                    mUserManager.fetchMe(apiCallDeferred, "Bearer", me.accessToken);
                    apiCallDeferred.promise().always(new AlwaysCallback<User, ResponseBaseDTO>() {
                        @Override
                        public void onAlways(Promise.State state, User result, ResponseBaseDTO reject) {
                            self.stopLoading();
                        }
                    });
                }
            }).fail(new FailCallback<ResponseBaseDTO>() {
                @Override
                public void onFail(ResponseBaseDTO result) {
                    self.stopLoading();
                }
            });
        } else {
            stopLoading();
            ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            ev.setMsg(getResources().getString(R.string.internal_error));
            EventBus.getDefault().post(ev);
        }
    }

    /**
     * Cancel changes nothing on the server; it pushes the stored profilingConsensus back to the
     * profile fragment so its display matches the saved value again.
     */
    @Override
    public void onConsensusDialogCancel() {
        // Dismiss the dialog
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("ConsensusDialogFragment.TAG");
        if (fragment != null)
            fragment.dismiss();

        // Nothing changes: show the current consensus value again
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
        if (me != null && profileFragment != null) {
            profileFragment.updateConsensusStatus(me.profilingConsensus);
        }
    }

    /**
     * The server is called only when the stored consent is false; the local row and the fragment
     * switch to true only after the server accepts. If consent is already true the fragment just
     * shows the stored value again, and a missing user posts an internal error.
     */
    @Override
    public void onConsensusDialogAccept() {
        // Dismiss the dialog
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("ConsensusDialogFragment.TAG");
        if (fragment != null)
            fragment.dismiss();

        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if (me != null && !me.profilingConsensus) {
            DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
            mUserManager.updateUserInfo(apiCallDeferred, null, null, null, null, null, null,
                    null, null, null, null, true,
                    "Bearer", me.accessToken);
            apiCallDeferred.promise().then(new DoneCallback<ResponseBaseDTO>() {
                @Override
                public void onDone(ResponseBaseDTO result) {
                    me.profilingConsensus = true;
                    me.save();
                    ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
                    if (profileFragment != null) {
                        profileFragment.updateConsensusStatus(true);
                    }
                }
            }).fail(new FailCallback<ResponseBaseDTO>() {
                @Override
                public void onFail(ResponseBaseDTO result) {
                    // On failure a network event with fixed text is posted; the stored value stays
                    // false and the fragment is not reset here.
                    ApiEvent ev = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                    ev.setMsg("Network error");
                    EventBus.getDefault().post(ev);
                }
            });
        } else if (me != null) {
            // Nothing to change: show the current consensus value
            ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
            if (profileFragment != null) {
                profileFragment.updateConsensusStatus(me.profilingConsensus);
            }
        } else {
            ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            ev.setMsg(getResources().getString(R.string.internal_error));
            EventBus.getDefault().post(ev);
        }
    }

    /**
     * Mirror of onConsensusDialogAccept: the server is called only when the stored consent is
     * true, and the local row changes to false only after a successful response.
     */
    @Override
    public void onConsensusDialogRefuse() {
        // Dismiss the dialog
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("ConsensusDialogFragment.TAG");
        if (fragment != null)
            fragment.dismiss();

        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if (me != null && me.profilingConsensus) {
            DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
            mUserManager.updateUserInfo(apiCallDeferred, null, null, null, null, null, null,
                    null, null, null, null, false,
                    "Bearer", me.accessToken);
            apiCallDeferred.promise().then(new DoneCallback<ResponseBaseDTO>() {
                @Override
                public void onDone(ResponseBaseDTO result) {
                    me.profilingConsensus = false;
                    me.save();
                    ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
                    if (profileFragment != null) {
                        profileFragment.updateConsensusStatus(false);
                    }
                }
            }).fail(new FailCallback<ResponseBaseDTO>() {
                @Override
                public void onFail(ResponseBaseDTO result) {
                    ApiEvent ev = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                    ev.setMsg("Network error");
                    EventBus.getDefault().post(ev);
                }
            });
        } else if (me != null) {
            // Nothing to change: show the current consensus value
            ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
            if (profileFragment != null) {
                profileFragment.updateConsensusStatus(me.profilingConsensus);
            }
        } else {
            ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            ev.setMsg(getResources().getString(R.string.internal_error));
            EventBus.getDefault().post(ev);
        }
    }

    /// BadgeShopFragmentInteractionListener implementation
    @Override
    public void onBadgeItemClick(final String badgeId, int price, boolean owned) {
        // The callback is built up front but used only when a dialog is shown. An owned badge is
        // selected straight away; otherwise a free badge asks for confirmation, an affordable one
        // asks with its price, and a badge costing more than the balance does nothing. Example:
        // balance "50" with price 30 asks to confirm, with price 80 returns silently.
        MaterialDialog.SingleButtonCallback clickAction = new ConfirmBadgePurchaseCallback(badgeId);
        if (owned) {
            selectBadge(badgeId);
        } else {
            User user = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            // The balance is stored as text and parsed here; a null balance counts as zero, so
            // only free badges can be confirmed.
            int currentBalance = user.timcoinBalance != null ? Integer.parseInt(user.timcoinBalance) : 0;
            if (price == 0) {
                showConfirmDialog(getResources().getString(R.string.badge_shop_dynamic_confirm_free), clickAction);
            } else if (price <= currentBalance) {
                showConfirmDialog(getResources().getString(R.string.badge_shop_dynamic_confirm_not_free, price), clickAction);
            } else {
                // Not enough balance: nothing to confirm
                return;
            }
        }
    }

    /**
     * Holds the badge id so the positive dialog button can select it later; it reaches the outer
     * activity through ProfileActivity.this.
     */
    private class ConfirmBadgePurchaseCallback implements MaterialDialog.SingleButtonCallback {
        private String selectedBadgeId;
        public ConfirmBadgePurchaseCallback(final String selectedBadgeId) {
            super();
            this.selectedBadgeId = selectedBadgeId;
        }

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            ProfileActivity.this.selectBadge(selectedBadgeId);
        }
    }

    /**
     * Generic yes/no dialog; only the positive button runs the action, and back or an outside tap
     * dismisses it without effect.
     */
    private void showConfirmDialog(String dialogText, MaterialDialog.SingleButtonCallback action) {
        new MaterialDialog.Builder(this)
                .title(R.string.warning_dialog_title)
                .content(dialogText)
                .cancelable(true)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(action)
                .show();
    }

    /**
     * After the server accepts the badge, the team and the balance are fetched in parallel, and
     * the screens are refreshed only once both have finished. A rejected selection shows a
     * snackbar when the response carries a message and refreshes nothing.
     */
    private void selectBadge(String selectedBadgeId) {
        final User user = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> apiCallDeferred = new DeferredObject<>();
        mTeamsManager.selectBadge(1,
                apiCallDeferred, user.team.tid, selectedBadgeId,
                "Bearer", user.accessToken);
        final ProfileActivity self = this; // necessary for nested scope
        apiCallDeferred.promise().then(new DoneCallback<ResponseBaseDTO>() {
            @Override
            public void onDone(ResponseBaseDTO result) {
                // The UI is updated only once both the team and the balance have been fetched
                final CountDownLatch countdown = new CountDownLatch(2);
                // The flag is shared by both callbacks, so whichever finishes second can see
                // whether the first one failed. Example: team resolves first, count goes to 1 and
                // nothing happens; balance then rejects, sets the flag, count reaches 0 and the
                // sync error is posted.
                final AtomicBoolean syncFailed = new AtomicBoolean(false);
                DeferredObject<Team, ResponseBaseDTO, Void> teamApiCallDeferred = new DeferredObject<>();
                mTeamsManager.fetchMeTeam(0, teamApiCallDeferred, "Bearer", user.accessToken);
                teamApiCallDeferred.promise().always(new AlwaysCallback<Team, ResponseBaseDTO>() {
                    @Override
                    public void onAlways(Promise.State state, Team team, ResponseBaseDTO reject) {
                        // Both requests share this latch, so whichever of the two finishes second
                        // runs the UI branch. It refreshes only if neither request failed, else it
                        // shows the error message. The request that finishes first just counts down.
                        if (state != Promise.State.RESOLVED) syncFailed.set(true);
                        countdown.countDown();
                        if (countdown.getCount() == 0) {
                            if (state == Promise.State.RESOLVED && !syncFailed.get()) {
                                // Refresh or reload the user Team, if necessary
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag(BadgeShopFragment.TAG);
                                if (fragment != null && fragment instanceof BadgeShopFragment) {
                                    BadgeShopFragment bsf = (BadgeShopFragment) fragment;
                                    if (bsf.isVisible()) {
                                        bsf.refresh();
                                    }
                                }
                                Fragment _fragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
                                if (_fragment != null && _fragment instanceof ProfileFragment) {
                                    // Ok, now update the badge preview
                                    ProfileFragment pf = (ProfileFragment) _fragment;
                                    // The badge preview uses the team just fetched, with the same
                                    // large, medium, small fallback as onCreate.
                                    String tmpBadgeUrl = team.badgeUrlLarge;
                                    if (tmpBadgeUrl == null || tmpBadgeUrl.isEmpty()) tmpBadgeUrl = team.badgeUrlMedium;
                                    if (tmpBadgeUrl == null || tmpBadgeUrl.isEmpty()) tmpBadgeUrl = team.badgeUrlSmall;
                                    pf.updateBadgeUrl(tmpBadgeUrl);
                                }
                            } else {
                                ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                                ev.setMsg(self.getResources().getString(R.string.sync_failed_error));
                                EventBus.getDefault().post(ev);
                            }
                        }
                    }
                });

                // The balance request resolves with a User; in its callback that parameter shadows
                // the outer user, so the badge URL below is read from the returned User's team.
                DeferredObject<User, ResponseBaseDTO, Void> apiCallLatch = new DeferredObject<>();
                mTimcoinsManager.fetchUserTimcoinsBalance(0, apiCallLatch, "Bearer", user.accessToken);
                apiCallLatch.promise().always(new AlwaysCallback<User, ResponseBaseDTO>() {
                    @Override
                    public void onAlways(Promise.State state, User user, ResponseBaseDTO reject) {
                        if (state != Promise.State.RESOLVED) syncFailed.set(true);
                        countdown.countDown();
                        if (countdown.getCount() == 0) {
                            // This branch does the same refresh as the team callback, since either
                            // callback may be the one that finishes second.
                            if (state == Promise.State.RESOLVED && !syncFailed.get()) {
                                // Refresh or reload the user account balance, if necessary
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag(BadgeShopFragment.TAG);
                                if (fragment != null && fragment instanceof BadgeShopFragment) {
                                    BadgeShopFragment bsf = (BadgeShopFragment) fragment;
                                    if (bsf.isVisible()) {
                                        bsf.refresh();
                                    }
                                }
                                Fragment _fragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
                                if (_fragment != null && _fragment instanceof ProfileFragment) {
                                    // Ok, now update the badge preview
                                    ProfileFragment pf = (ProfileFragment) _fragment;
                                    String tmpBadgeUrl = user.team.badgeUrlLarge;
                                    if (tmpBadgeUrl == null || tmpBadgeUrl.isEmpty()) tmpBadgeUrl = user.team.badgeUrlMedium;
                                    if (tmpBadgeUrl == null || tmpBadgeUrl.isEmpty()) tmpBadgeUrl = user.team.badgeUrlSmall;
                                    pf.updateBadgeUrl(tmpBadgeUrl);
                                }
                            } else {
                                ApiEvent ev = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                                ev.setMsg(self.getResources().getString(R.string.sync_failed_error));
                                EventBus.getDefault().post(ev);
                            }
                        }
                    }
                });
            }
        }).fail(new FailCallback<ResponseBaseDTO>() {
            @Override
            public void onFail(ResponseBaseDTO result) {
                // Nothing is shown when the rejection has no response or an empty message.
                if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                    GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                }
            }
        });
    }

    /**
     * Use to populate the default FavouriteTeamChoice data for the FavouriteTeamFragment
     * @return list of elements to visualize in the FavouriteTeamFragment
     */
    private ArrayList<FavouriteTeamChoice> getFavouriteTeamChoices(){
        // Builds the initial team list from the locally stored DreamTeam rows, with the same icon
        // and selection mapping as onFavouriteTeamsListRefreshRequested; the list is empty when
        // there is no current user.
        ArrayList<FavouriteTeamChoice> list = new ArrayList<>();

        // Fill the list
        String badgeName;
        int id;
        List<DreamTeam> dreamTeams = new Select().from(DreamTeam.class).execute();
        if(dreamTeams != null) {
            final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            if (me != null) {
                for (int i = 0; i < dreamTeams.size(); i++) {
                    badgeName = dreamTeams.get(i).name.replaceAll("\\s", "").toLowerCase();
                    // Drawable lookup by whitespace-free, lower-cased team name; 0 means no
                    // drawable, and the choice then carries a null icon.
                    id = getResources().getIdentifier(badgeName, "drawable", getPackageName());
                    list.add(dreamTeams.get(i).tid.equals(me.dreamTeamId) ? (id != 0 ? new FavouriteTeamChoice(id, dreamTeams.get(i).tid, dreamTeams.get(i).name, true) :
                            new FavouriteTeamChoice(null, dreamTeams.get(i).tid, dreamTeams.get(i).name, true)) :  // Selected
                            (id != 0 ? new FavouriteTeamChoice(id, dreamTeams.get(i).tid, dreamTeams.get(i).name, false) :
                                    new FavouriteTeamChoice(null, dreamTeams.get(i).tid, dreamTeams.get(i).name, false))
                    );
                }
            }
        }

        return list;
    }
}
