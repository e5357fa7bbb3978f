/*
 * Runs the main tabbed dashboard: a ViewPager fed by DashboardPagerAdapter, with the activity
 * acting as the callback target for every page's listener interface. Most actions read the
 * signed-in user from the local ActiveAndroid table (the row where is_me is true) and start a REST
 * call through one of the per-area manager objects, each of which settles a jdeferred
 * DeferredObject. The callbacks then re-read the local tables, not the promise payload, and push
 * fresh values into the fragment the adapter reports as current. Page changes arrive through
 * DashboardListener, onResume refreshes whichever page is showing, and results from player
 * selection, substitution and the notification list come back through onActivityResult. The
 * toolbar badge is driven by a broadcast receiver that exists only between onResume and onPause.
 */
package it.ixdevex.fantaseriea.ui.home;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.tabs.TabLayout;
import com.callaren.android.gcm.manager.GCMManager;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.ApiEvent;
import com.callaren.socialapi.manager.FacebookManager;
import com.callaren.socialapi.manager.SocialLoginCallback;
import com.callaren.socialapi.manager.TwitterManager;
import com.callaren.socialapi.persistence.SocialConnection;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.ChallengeListGroup;
import it.ixdevex.fantaseriea.datamodel.ChallengeListItem;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.gcm.GCMUserService;
import it.ixdevex.fantaseriea.networking.dtos.NotificationsDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamRecommendationDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTCatalogsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTFantabitsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTFantasyMatchesManager;
import it.ixdevex.fantaseriea.networking.managers.RESTFantasySquadManager;
import it.ixdevex.fantaseriea.networking.managers.RESTGroupsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTHomeNotificationsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTMvpsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTNextMatchDayInfoManager;
import it.ixdevex.fantaseriea.networking.managers.RESTNotificationsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTPlayersManager;
import it.ixdevex.fantaseriea.networking.managers.RESTPowerUpsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTimcoinsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.DreamTeam;
import it.ixdevex.fantaseriea.persistence.FantasyMatch;
import it.ixdevex.fantaseriea.persistence.Game;
import it.ixdevex.fantaseriea.persistence.HomeNotifications;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.persistence.PowerUps;
import it.ixdevex.fantaseriea.persistence.Substitution;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.challenge.UserChallengeSquadActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.DashboardPagerAdapter;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;
import it.ixdevex.fantaseriea.ui.home.dialogs.PowerUpNewDialogActivity;
import it.ixdevex.fantaseriea.ui.home.events.ShareEvent;
import it.ixdevex.fantaseriea.ui.home.fragments.ChallengeFixturesFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.ChallengesFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.FormationFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.HomeFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.PrivateLeaguesFragment;
import it.ixdevex.fantaseriea.ui.home.iab.IABActivity;
import it.ixdevex.fantaseriea.ui.home.interfaces.ChallengeFixturesFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.DashboardPagerListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.FormationFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.HomeFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.MoreFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.PowerUpsDialogFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.PrivateLeaguesFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.RankingFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.leagues.LeagueOptionsActivity;
import it.ixdevex.fantaseriea.ui.leagues.PrivateLeagueActivity;
import it.ixdevex.fantaseriea.ui.leagues.fragments.LeagueCreationFragment;
import it.ixdevex.fantaseriea.ui.match.MatchActivity;
import it.ixdevex.fantaseriea.ui.mvp.MVPActivity;
import it.ixdevex.fantaseriea.ui.notification.NotificationActivity;
import it.ixdevex.fantaseriea.ui.settings.external_contents.ExternalContentsActivity;
import it.ixdevex.fantaseriea.ui.settings.notifications.NotificationSettingsActivity;
import it.ixdevex.fantaseriea.ui.settings.profile.ProfileActivity;
import it.ixdevex.fantaseriea.ui.view.FormationView;
import it.ixdevex.fantaseriea.ui.view.NotificationIndicatorView;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Implements seven fragment listener interfaces, so home, formation, more, fixtures, ranking,
 * power-up dialog and private-league fragments all call straight into this activity. The activity
 * then decides which REST call, screen or dialog follows. Any method here that casts the adapter's
 * current fragment depends on the user still being on the page that raised the callback.
 */
public class DashboardActivity extends BaseAppCompatActivity implements HomeFragmentInteractionListener,
        FormationFragmentInteractionListener,
        MoreFragmentInteractionListener, ChallengeFixturesFragmentInteractionListener,
        RankingFragmentInteractionListener, PowerUpsDialogFragmentInteractionListener,
        PrivateLeaguesFragmentInteractionListener
{

    ///////////////////////////////////////////////////////////////////////////
    // CONSTS/ENUMS/FIELDS
    ///////////////////////////////////////////////////////////////////////////

    public static final int PLAYER_SELECTION_REQUEST_CODE = 2;
    /**
     * Request codes separate results in onActivityResult: 2 is a pre-match player pick, 3 is the
     * notification list and 4 is a live substitution; the 2/4 choice is made in OnPlayerClick from
     * the matchday status.
     */
    public static final int NOTIFICATION_REQUEST_CODE = 3;

    public static final int PLAYER_SUBSTITUTION_REQUEST_CODE = 4;
    /**
     * Used only when launching the tweet composer; onActivityResult has no branch for it, so the
     * composer's result is discarded.
     */
    private static final int TWITTER_SHARE_ACTIVITY_REQUEST_CODE = 0x1;

    /**
     * One manager per API area, all built in onCreate; each call takes a DeferredObject that the
     * manager resolves or rejects when the request ends.
     */
    RESTUserManager mUserManager;
    private RESTFantasySquadManager mFantasySquadManager;
    private RESTFantasyMatchesManager mFantasyMatchesManager;
    private RESTTeamsManager mTeamsManager;
    private RESTTimcoinsManager mTimcoinsManager;
    private RESTGroupsManager mGroupsManager;
    private RESTFantabitsManager mFantabitsManager;
    private RESTPlayersManager mPlayersManager;
    private RESTNextMatchDayInfoManager mNextMatchDayInfoManager;
    private GCMManager mGCMManager;
    private RESTNotificationsManager mNotificationsManager;
    private RESTCatalogsManager mCatalogsManager;
    private RESTPowerUpsManager mPowerUpsManager;
    private RESTMvpsManager mMvpsManager;
    private RESTHomeNotificationsManager mHomeNotificationsManager;

    /**
     * Read once in onCreate and reused by onResume, the substitution refetch, the formation
     * refresh and the power-up update; most other methods query the user row again so they see the
     * latest token and balances.
     */
    private User meUser;

    /**
     * Non-null only between onResume and onPause; onPause unregisters it and clears the field, so
     * a second pause does nothing.
     */
    private NotificationEventReceiver notificationReceiver;

    /**
     * Shows the unread-notification marker: set by the onResume notification fetch and by
     * NotificationEventReceiver, cleared only on return from the notification screen.
     */
    @BindView(R.id.activity_dashboard_toolbar_badge_logo)
    NotificationIndicatorView toolbarBadgeLogo;

    @BindView(R.id.activity_dashboard_sliding_tabs)
    TabLayout activityTabLayout;

    @BindView(R.id.activity_dashboard_viewpager)
    ViewPager dashboardPager;

    @BindView(R.id.activity_dashboard_toolbar)
    Toolbar mToolbar;

    /**
     * Full-screen overlay shown by initiateBlockingLoading and hidden by endBlockingLoading; squad
     * submission and squad suggestion use it to block input while the request runs.
     */
    @BindView(R.id.activity_dashboard_progressbar_holder)
    FrameLayout progressbarHolder;

    /**
     * Small toolbar spinner shown during the live-substitution squad refetch and the
     * formation-page refresh, and hidden from their callbacks.
     */
    @BindView(R.id.activity_dashboard_progressbar)
    ProgressBar toolbarProgress;

    /**
     * Phase of a matchday as reported by DateUtils.getCurrentMatchdayWrapper. In OnPlayerClick,
     * NONE shows a warning, PRE allows picking players, and POST without a deployed squad forbids
     * changes. LIVE picks go out with the substitution request code.
     * updateChallengeFixturesFragment also derives PRE or POST for matchdays other than the
     * current one.
     */
    public enum MatchdayStatus
    {
        STATUS_NONE,
        STATUS_PRE,
        STATUS_LIVE,
        STATUS_POST
    }

    ///////////////////////////////////////////////////////////////////////////
    // LIFECYCLE METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must run after setContentView so the @BindView fields find their views;
        // every later step in onCreate uses those fields.
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        // Managers hold no view references here, so they can be created before the pager exists;
        // GCMManager is a shared instance rather than a new object.
        mPlayersManager = new RESTPlayersManager();
        mFantasySquadManager = new RESTFantasySquadManager();
        mNextMatchDayInfoManager = new RESTNextMatchDayInfoManager();
        mUserManager = new RESTUserManager();
        mTeamsManager = new RESTTeamsManager();
        mTimcoinsManager = new RESTTimcoinsManager();
        mFantabitsManager = new RESTFantabitsManager();
        mFantasyMatchesManager = new RESTFantasyMatchesManager();
        mGCMManager = GCMManager.getInstance();
        mNotificationsManager = new RESTNotificationsManager();
        mCatalogsManager = new RESTCatalogsManager();
        mPowerUpsManager = new RESTPowerUpsManager();
        mMvpsManager = new RESTMvpsManager();
        mGroupsManager = new RESTGroupsManager();
        mHomeNotificationsManager = new RESTHomeNotificationsManager();

        // On Lollipop and above the shared-element enter transition is held until the first
        // pre-draw, so it starts only after the pager and toolbar have a layout to animate into.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            postponeEnterTransition();

            final View decor = getWindow().getDecorView();

            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // The listener removes itself so the transition resumes exactly once;
                    // returning true lets that first frame draw.
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        startPostponedEnterTransition();

                    return true;
                }
            });
        }

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The adapter gets the current user row along with the tab titles from the
        // dashboard_activity_list string array.
        User user = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        DashboardPagerAdapter pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager(), getResources()
            .getStringArray(R.array.dashboard_activity_list), user);

        dashboardPager.setAdapter(pagerAdapter);
        // Keeps pages up to three positions away from the current one alive, so switching tabs
        // does not rebuild their fragments and getCurrentFragment can hand back live instances.
        dashboardPager.setOffscreenPageLimit(3);
        activityTabLayout.setupWithViewPager(dashboardPager);
        // The listener is attached after setupWithViewPager; from then on every page change
        // reaches DashboardListener.onCurrentFragmentChanged.
        pagerAdapter.setDashboardPagerListener(new DashboardListener());

        // Registers this device for push messages; GCMUserService later broadcasts
        // ACTION_NEW_NOTIFICATION, which NotificationEventReceiver turns into the badge.
        mGCMManager.registerDevice(DashboardActivity.this);

        // Same is_me row as user above, kept in the field for later requests; it must exist,
        // because onResume reads meUser.accessToken without a check.
        meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        toolbarBadgeLogo.setOnClickListener(new NotificationButtonClickListener());
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Register notifications/messages receiver
        notificationReceiver = new NotificationEventReceiver();
        // The receiver is registered here and unregistered in onPause, so pushes update the badge
        // only while the dashboard is in the foreground.
        IntentFilter filter = new IntentFilter(GCMUserService.ACTION_NEW_NOTIFICATION);
        registerReceiver(notificationReceiver, filter);

        DeferredObject<NotificationsDTO, Object, Object> deferredObject = new DeferredObject<>();

        // Only success is handled; on failure the badge keeps whatever state it already had.
        mNotificationsManager.getAppNotifications(1, deferredObject, 0, 100,
            100, "Bearer", meUser.accessToken);

        deferredObject.promise().then(new DoneCallback<NotificationsDTO>()
        {
            @Override
            public void onDone(NotificationsDTO result)
            {
                // Stops at the first unread entry; this path can only turn the badge on, never
                // off.
                for (SingleNotificationDTO notification : result.getNotifications())
                {
                    if (!notification.getRead())
                    {
                        toolbarBadgeLogo.setHasUnreadNotification(true);

                        break;
                    }
                }
            }
        });

        // Only the page now showing is refreshed on resume, so returning from a child screen
        // updates what the user sees without reloading the other pages.
        DashboardPagerAdapter adapter = (DashboardPagerAdapter) dashboardPager.getAdapter();
        Fragment currFragment = adapter.getCurrentFragment();

        if (currFragment != null && currFragment instanceof ChallengesFragment)
        {
            // A child that is not found is simply not refreshed.
            Fragment challengeFixturesFragment = currFragment.getChildFragmentManager()
                .findFragmentByTag(ChallengeFixturesFragment.TAG);
            Fragment privateLeaguesFragment = currFragment.getChildFragmentManager()
                .findFragmentByTag(PrivateLeaguesFragment.TAG);

            if (challengeFixturesFragment != null && challengeFixturesFragment instanceof
                ChallengeFixturesFragment)
            {
                ChallengeFixturesFragment castFixtureFragment = (ChallengeFixturesFragment)
                    challengeFixturesFragment;

                // The fixtures fragment stores its matchday as a string, which must be numeric for
                // parseInt; refreshChallengeFixtures then looks it up by championship and day.
                refreshChallengeFixtures(Integer.parseInt(castFixtureFragment.getMatchDay()));

            }

            if (privateLeaguesFragment != null && privateLeaguesFragment instanceof
                PrivateLeaguesFragment)
            {
                // Leagues are refetched only when that child fragment is present under the
                // challenges page.
                refreshPrivateLeaguesFragment();
            }

        }
        else if (currFragment != null && currFragment instanceof FormationFragment)
        {
            updateFormationFragmentValues();

        }
        else if (currFragment != null && currFragment instanceof HomeFragment)
        {
            updateHomeFragmentValues();
        }
    }

    @Override
    protected void onPause()
    {
        // The null check matches the registration in onResume and avoids unregistering twice,
        // which Android rejects with an exception.
        if (notificationReceiver != null)
        {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    ///////////////////////////////////////////////////////////////////////////
    // INTERFACES METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void OnHomeChallengeSelected(String matchId)
    {
        // Opens the match screen for the tapped home challenge; the id goes through
        // MatchActivity's own extra key.
        Intent intent = new Intent(DashboardActivity.this, MatchActivity.class);
        intent.putExtra(MatchActivity.EXTRA_MATCH_ID, matchId);

        startActivity(intent);
    }

    @Override
    public void OnChooseLineUpButtonClick()
    {
        // Selecting the tab, rather than setting the pager item, also moves the tab indicator and
        // fires the page listener for the squad page.
        activityTabLayout.getTabAt(DashboardPagerAdapter.PAGE_SQUAD).select();
    }

    @Override
    public void refreshHomeFragment()
    {
        updateHomeFragmentValues();
    }

    @Override
    public void onRealGameItemClick(String gameId)
    {
        Intent intent = new Intent(DashboardActivity.this, MVPActivity.class);

        // The extra keys and the single-game type are plain strings that MVPActivity must read
        // under the same names.
        intent.putExtra("it.ixdevex.fantaseriea.ui.mvp.GAME_ID_EXTRA", gameId);
        intent.putExtra("it.ixdevex.fantaseriea.ui.mvp.MVP_TYPE_EXTRA",
            "it.ixdevex.fantaseriea.ui.mvp.EXTRA_TYPE_SINGLE_GAME");

        // Builds the shared-element pairs: status bar and navigation bar backgrounds are found
        // only when the window draws them, so each view is added only if present, and the app bar
        // uses the transition name "appbar", which the target layout must also declare. With none
        // found the array is empty and the launch has no shared elements.
        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        // The options bundle carries the shared-element scene transition; ActivityCompat falls
        // back to a plain launch where that is not supported.
        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void onMatchdayMVPVoteButtonClick()
    {
        // Same launch as onRealGameItemClick but with the matchday-wide MVP type and no game id.
        Intent intent = new Intent(DashboardActivity.this, MVPActivity.class);
        intent.putExtra("it.ixdevex.fantaseriea.ui.mvp.MVP_TYPE_EXTRA",
            "it.ixdevex.fantaseriea.ui.mvp.EXTRA_TYPE_MATCHDAY");

        // Same shared-element setup as the other launches: optional system bar backgrounds plus
        // the app bar under "appbar".
        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void onHomeHeaderClicked()
    {
        // Opens the profile screen with no action; launchProfileActivity(null, null) builds the
        // same launch.
        Intent intent = new Intent(DashboardActivity.this, ProfileActivity.class);

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void onFeaturedNotificationClick(HomeNotifications notification)
    {
        // Null, empty and NOT_MAPPED_ACTION actions are ignored without feedback; any other value
        // is dispatched below, and unknown values end in the update prompt.
        if (notification.action != null
            && !notification.action.equals("")
            && !notification.action.equals("NOT_MAPPED_ACTION"))
        {
            if (notification.action.equals("DEPLOY_SQUAD"))
            {
                activityTabLayout.getTabAt(DashboardPagerAdapter.PAGE_SQUAD).select();
            }
            else if (notification.action.equals("GROUPS"))
            {
                // A missing challenges tab raises an Error, which ends the app rather than failing
                // silently.
                TabLayout.Tab tab = activityTabLayout.getTabAt(DashboardPagerAdapter.PAGE_CHALLENGES);

                if (tab == null)
                {
                    throw new Error("Invalid tab selected");
                }

                tab.select();

                // The sub-tab switches only if the adapter already reports the challenges page as
                // current after the select; otherwise the user lands on that page's default
                // sub-tab.
                Fragment challengesFragment = ((DashboardPagerAdapter)dashboardPager.getAdapter())
                    .getCurrentFragment();

                if (challengesFragment instanceof ChallengesFragment)
                {
                    ((ChallengesFragment)challengesFragment).setSelectedTab(ChallengesFragment.TAB_LEAGUES_POSITION);
                }
            }
            else if (notification.action.equals("ALERT"))
            {
                // The dialog is shown first and its custom view queried afterwards; all five views
                // are expected in dialog_featured_notification.
                MaterialDialog dialog = new MaterialDialog.Builder(DashboardActivity.this)
                    .customView(R.layout.dialog_featured_notification, true)
                    .positiveText(android.R.string.ok)
                    .show();

                View dialogLayout = dialog.getCustomView();

                TextView headerTitle = (TextView)dialogLayout.findViewById(R.id
                    .dialog_featured_notification_title);
                TextView headerSubtitle = (TextView)dialogLayout.findViewById(R.id
                    .dialog_featured_notification_subtitle);
                ImageView headerImage = (ImageView)dialogLayout.findViewById(R.id
                    .dialog_featured_notification_image);
                TextView headerImageDate = (TextView)dialogLayout.findViewById(R.id
                    .dialog_featured_notification_date);
                TextView textTextView = (TextView)dialogLayout.findViewById(R.id
                    .dialog_featured_notification_text);

                headerTitle.setText(notification.title);
                headerSubtitle.setText(notification.subtitle);

                // With no large image URL the image view is hidden instead of left blank.
                if (notification.largeImageUrl != null && !notification.largeImageUrl.isEmpty())
                {
                    Picasso.with(DashboardActivity.this).load(notification.largeImageUrl)
                        .into(headerImage);
                }
                else
                {
                    headerImage.setVisibility(View.GONE);
                }

                // When createdAt is null the date view gets null text and shows nothing.
                String dateText = null;

                if (notification.createdAt != null)
                {
                    dateText = DateUtils
                        .getFeaturedNotificationsDateString(notification.createdAt);
                }

                headerImageDate.setText(dateText);
                textTextView.setText(notification.description);

            }
            else if (notification.action.equals("BADGE"))
            {
                // Reuses launchProfileActivity with the badge-shop action string and no extras.
                launchProfileActivity("it.ixdevex.fantaseriea.ui.settings.profile.ProfileActivity.ACTION_SHOW_BADGE_SHOP",
                    null);
            }
            else
            {
                // An action this build cannot handle prompts for an app update; the button opens
                // the store listing for this package.
                new MaterialDialog.Builder(DashboardActivity.this)
                    .title(R.string.warning_dialog_title)
                    .content(R.string.featured_notification_action_not_supported)
                    .positiveText(R.string.featured_notification_action_not_supported_update_button)
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which)
                        {
                            final String appPackageName = getPackageName();
                            try
                            {
                                // The market: scheme needs a store app; when none can take it,
                                // ActivityNotFoundException falls through to the https store page
                                // in a browser.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + appPackageName)));
                            }
                            catch (ActivityNotFoundException anfe)
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                                    ("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }

                    })
                    .show();
            }
        }
    }

    @Override
    public void onBalanceHeaderClick()
    {
        // The balance header and showTimCoinPurchase both lead to the in-app purchase screen.
        showTimCoinShop();
    }

    @Override
    public void OnPlayerClick(SingleChallengeActivity.PlayerActionType actionType, FormationView
        .PlayerRole role, boolean replacement, String playerName, String playerFantabits, String
        playerId, String playerImageUrl, String playerTeam)
    {
        // The wrapper's status picks the branch. NONE shows a warning. PRE, or any status once the
        // squad is deployed, opens player selection. Everything else shows the forbidden dialog.
        // Example: status POST with deployed true still opens selection, under the selection
        // request code.
        MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();
        // The warning text is built up front from the matchday number and status because two of
        // the three branches show it.
        String warningMessage = DateUtils.getUnsubmittedLineUpWarningMessage(wrapper.getMatchday()
            .day, wrapper.getStatus());

        if (wrapper.getStatus().equals(MatchdayStatus.STATUS_NONE))
        {
            String warningTitle = getResources().getString(R.string.warning_dialog_title);

            new MaterialDialog.Builder(DashboardActivity.this)
                .title(warningTitle)
                .content(warningMessage)
                .positiveText(getResources().getString(android.R.string.ok))
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        dialog.dismiss();
                    }

                })
                .build()
                .show();

        }
        else if (wrapper.getStatus().equals(MatchdayStatus.STATUS_PRE) || (wrapper.getMatchday()
            .deployed))
        {
            DashboardPagerAdapter adapter = (DashboardPagerAdapter) dashboardPager.getAdapter();
            Fragment currFragment = adapter.getCurrentFragment();

            // A click coming from any page other than the formation page is dropped.
            if (currFragment == null || !(currFragment instanceof FormationFragment))
            {
                return;
            }

            FormationFragment formationFragment = (FormationFragment)currFragment;
            Intent intent = new Intent(DashboardActivity.this, PlayerSelectionActivity.class);

            // Deployment and substitution send the role, the remaining fantabits and every player
            // id already on the pitch; a replacement also sends the outgoing player's name, cost,
            // image, team and id.
            if (actionType.equals(SingleChallengeActivity.PlayerActionType.TYPE_DEPLOYMENT) ||
                actionType.equals(SingleChallengeActivity.PlayerActionType.TYPE_SUBSTITUTION))
            {
                intent.putExtra("PlayerSelectionActivity.PLAYER_ROLE_EXTRA", role);

                intent.putExtra("PlayerSelectionActivity.AVAILABLE_FANTABITS_EXTRA",
                    formationFragment.getFantabits());

                // Flattens all position lists into one id list, so the selection screen sees the
                // whole current squad regardless of role.
                ArrayList<String> pids = new ArrayList<>();
                Map<GeneralUtilityClasses.PlayerUtilities.PlayerPosition, List<Player>> mappedSquad =
                    formationFragment.getSelectedPlayers();

                for (List<Player> playerList : mappedSquad.values())
                {
                    for (Player player : playerList)
                    {
                        pids.add(player.getPlayerId());
                    }
                }

                intent.putStringArrayListExtra(
                    "com.tim.fantaserea.ui.home.PlayerSelectionActivity.PREVIOUSLY_SELECTED_PLAYERS_EXTRA", pids);

                if (replacement)
                {
                    intent.putExtra("PlayerSelectionActivity.REPLACED_PLAYER_NAME_EXTRA", playerName);
                    intent.putExtra("PlayerSelectionActivity.REPLACED_PLAYER_FB_EXTRA", playerFantabits);
                    intent.putExtra("PlayerSelectionActivity.REPLACED_PLAYER_IMAGE_URL_EXTRA",
                        playerImageUrl);
                    intent.putExtra("PlayerSelectionActivity.REPLACED_PLAYER_TEAM_EXTRA",
                        playerTeam);
                    intent.putExtra("PlayerSelectionActivity.REPLACED_PLAYER_ID_EXTRA", playerId);
                }
            }
            else if (actionType.equals(SingleChallengeActivity.PlayerActionType.TYPE_DETAILS_ONLY))
            {
                // The details-only flow opens the same activity read-only for one player; any
                // other action type sends no extras.
                intent.putExtra("EXTRA_DETAILS_FLOW", "mdlmfm");
                intent.putExtra("EXTRA_READ_ONLY", true);
                intent.putExtra("EXTRA_PLAYER_ID", playerId);
            }

            View statusBar = findViewById(android.R.id.statusBarBackground);
            View navBar = findViewById(android.R.id.navigationBarBackground);
            View appBar = findViewById(R.id.activity_dashboard_app_bar);

            List<Pair> pairs = new ArrayList<>();

            if (statusBar != null)
            {
                pairs.add(Pair.create(statusBar, Window
                    .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            }

            if (navBar != null)
            {
                pairs.add(Pair.create(navBar, Window
                    .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
            }

            if (appBar != null)
            {
                pairs.add(Pair.create(appBar, "appbar"));
            }

            ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(DashboardActivity.this,
                    pairs.toArray(new Pair[pairs.size()]));

            // LIVE uses the substitution code, so onActivityResult refetches the submitted squad
            // from the server; other statuses use the selection code, which puts the picked player
            // into the formation locally.
            if (wrapper.getStatus().equals(MatchdayStatus.STATUS_LIVE))
            {
                ActivityCompat.startActivityForResult(DashboardActivity.this, intent,
                    PLAYER_SUBSTITUTION_REQUEST_CODE, options.toBundle());
            }
            else
            {
                ActivityCompat.startActivityForResult(DashboardActivity.this, intent,
                    PLAYER_SELECTION_REQUEST_CODE, options.toBundle());
            }
        }
        else
        {
            // The generic forbidden title is replaced by the post-match one when the status is
            // POST.
            String warningTitle = getResources().getString(R.string
                .lineup_deployment_forbidden_dialog_title);

            if (wrapper.getStatus().equals(MatchdayStatus.STATUS_POST))
            {
                warningTitle = getResources().getString(R.string
                    .lineup_deployment_forbidden_dialog_title_post);
            }

            new MaterialDialog.Builder(DashboardActivity.this)
                .title(warningTitle)
                .content(warningMessage)
                .positiveText(getResources().getString(android.R.string.ok))
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);

                        dialog.dismiss();
                    }

                })
                .build()
                .show();
        }
    }

    @Override
    public void OnSquadSubmit(FormationView.TeamFormation teamFormation)
    {
        // The overlay goes up before any check; every early return below and both promise
        // callbacks take it down again.
        initiateBlockingLoading();

        MatchDay matchDay = DateUtils.getCurrentMatchdayWrapper().getMatchday();

        // Captured before the request so the power-ups dialog is offered only after the first
        // successful deployment of this matchday, not on later edits.
        final boolean wasNotDeployed = !matchDay.deployed;

        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        DashboardPagerAdapter adapter = (DashboardPagerAdapter) dashboardPager.getAdapter();
        Fragment currFragment = adapter.getCurrentFragment();

        // Submission needs the formation page; otherwise an internal-error message is posted on
        // the EventBus and nothing is sent.
        if (!(currFragment instanceof FormationFragment))
        {
            endBlockingLoading();

            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(this.getResources().getString(R.string.internal_error));

            EventBus.getDefault().post(event);

            return;
        }

        FormationFragment formationFragment = (FormationFragment)currFragment;
        Map<GeneralUtilityClasses.PlayerUtilities.PlayerPosition, List<Player>> selectedPlayers = formationFragment
            .getSelectedPlayers();

        // The map holds one entry per player position
        int selectedPlayerSize = selectedPlayers.size();

        if (selectedPlayerSize == 11)
        {
            endBlockingLoading();

            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(this.getResources().getString(R.string.wrong_number_of_player_selected_for_submit));

            EventBus.getDefault().post(event);

            return;
        }


        // Rejections carry a ResponseBaseDTO whose message, if any, is shown in the fail callback.
        DeferredObject<Object, ResponseBaseDTO, Object> deferredObject = new
            DeferredObject<>();


            String goalkeeperId = null;
            List<String> defendersId = new ArrayList<>();
            List<String> midfieldersId = new ArrayList<>();
            List<String> forwardsId = new ArrayList<>();

            // Each role must have a non-empty list. The goalkeeper contributes only the first
            // entry of its list; the other roles send every id in order.
            boolean goalkeeperIsOk=false,defendersIsOk=false,midfieldersIsOk=false,forwardsIsOk=false;

            if (selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER)!=null &&
                    !(selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER)).isEmpty()){
                goalkeeperId = (selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER)).get(0)
                        .getPlayerId();
                goalkeeperIsOk=true;
            }

            if (selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER)!=null &&
                    !(selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER)).isEmpty()){
                for (Player player : selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER))
                {
                    defendersId.add(player.getPlayerId());
                }
                defendersIsOk=true;
            }

            if (selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER)!=null &&
                    !(selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER)).isEmpty()){
                for (Player player : selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER))
                {
                    midfieldersId.add(player.getPlayerId());
                }
                midfieldersIsOk=true;
            }

            if (selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD)!=null &&
                    !(selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD)).isEmpty()){
                for (Player player : selectedPlayers.get(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD))
                {
                    forwardsId.add(player.getPlayerId());
                }
                forwardsIsOk=true;
            }

            // The squad is sent only when all four roles are filled; otherwise the invalid-squad
            // message is posted and the overlay removed.
            if (goalkeeperIsOk && defendersIsOk && midfieldersIsOk && forwardsIsOk) {
                mFantasySquadManager.deploySquadForMatchDay(0, deferredObject, matchDay.mid,
                        teamFormation, goalkeeperId, defendersId, midfieldersId, forwardsId,
                        "Bearer", me.accessToken);
            }else{
                endBlockingLoading();

                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                event.setMsg(this.getResources().getString(R.string.invalid_squad_deploy));

                EventBus.getDefault().post(event);

                return;
            }

        deferredObject.promise().then(new DoneCallback<Object>()
        {
            @Override
            public void onDone(Object result)
            {
                // On success the locally stored players of this matchday are deleted and rebuilt
                // from the submitted selection, so the home cost total and later edits read the
                // new squad.
                List<it.ixdevex.fantaseriea.persistence.Player> persistentPlayers = matchDay.players();

                if (persistentPlayers != null)
                {
                    for (it.ixdevex.fantaseriea.persistence.Player persistentPlayer : persistentPlayers)
                    {
                        persistentPlayer.delete();
                    }
                }

                for (List<Player> playerList : selectedPlayers.values())
                {
                    for (Player player : playerList)
                    {
                        it.ixdevex.fantaseriea.persistence.Player currPlayer =
                            new it.ixdevex.fantaseriea.persistence.Player();
                        currPlayer.pid = player.getPlayerId();
                        currPlayer.suspended = false;
                        currPlayer.injured = false;
                        currPlayer.performanceScore = player.getPs();
                        currPlayer.originalTeam = player.getTeamName();
                        currPlayer.name = player.getFirstName();
                        currPlayer.lastname = player.getFamilyName();
                        // The fantabits value arrives as a string and must be numeric for
                        // parseInt.
                        currPlayer.fantabits = Integer.parseInt(player.getFb());
                        currPlayer.imageUrl = player.getImageUrl();
                        currPlayer.position = player.getPlayerRole();
                        currPlayer.playerAgeCategory = player.getPlayerAgeCategory();

                        // Every stored player is linked to the user's own team and to this
                        // matchday.
                        currPlayer.team = me.team;

                        // Populate data
                        matchDay.deployed = true;
                        matchDay.schema = GeneralUtilityClasses.FormationUtilities.getSchemaFromFormation(teamFormation);
                        matchDay.save();
                        currPlayer.matchday = matchDay;

                        currPlayer.save();
                    }
                }

                endBlockingLoading();

                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                event.setMsg(DashboardActivity.this.getResources().getString(R.string
                    .squad_successfully_submitted_event_text));

                EventBus.getDefault().post(event);

                // The dialog follows only a first deployment, and only when at least one power-up
                // exists locally and this matchday has power-up rows.
                if (wasNotDeployed)
                {
                    if (new Select().from(PowerUps.class).execute().size() > 0 &&
                        matchDay.matchDayPowerUps().size() > 0)
                    {
                        showPowerUpsDialog(matchDay.mid, null);
                    }
                }
            }
        })
        .fail(new FailCallback<ResponseBaseDTO>()
        {
            @Override
            public void onFail(ResponseBaseDTO fail)
            {
                // Failure always removes the overlay; a snackbar appears only when the server sent
                // a non-empty message.
                endBlockingLoading();

                if (fail != null && !TextUtils.isEmpty(fail.getMessage()))
                {
                    GeneralUtilityClasses.showErrorSnackbar(fail.getMessage());
                }
            }
        });
    }

    private void showPowerUpsDialog(String matchDayId, @Nullable SinglePowerUpDTO.PowerUpType
        clickedPowerUpType)
    {
        // Only the clicked type travels in the intent, and it is null when the dialog opens after
        // a first deployment; matchDayId is not added.
        Intent powerUpsDialogIntent = new Intent(DashboardActivity.this, PowerUpNewDialogActivity
            .class);
        powerUpsDialogIntent.putExtra("it.ixdevex.fantaseriea.ui.home.dialogs.EXTRA_CLICKED_POWERUP_TYPE",
            clickedPowerUpType);
        startActivity(powerUpsDialogIntent);
    }

    @Override
    public void OnSuggestSquadButtonClick(FormationView.TeamFormation formation)
    {
        // The overlay stays until the always callback, which runs after both success and failure.
        initiateBlockingLoading();

        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        final DeferredObject<TeamRecommendationDTO, ResponseBaseDTO, Object> deferredObject
            = new DeferredObject<>();

        mFantasySquadManager.getSquadSuggestionForModule(1,
            deferredObject, formation, "Bearer", me.accessToken);

        deferredObject.promise()
            .then(new DoneCallback<TeamRecommendationDTO>()
            {
                @Override
                public void onDone(TeamRecommendationDTO result)
                {
                    DashboardPagerAdapter adapter = (DashboardPagerAdapter) dashboardPager
                        .getAdapter();
                    FormationFragment formationFragment = (FormationFragment) adapter
                        .getCurrentFragment();

                    if (formationFragment != null)
                    {
                        // The formation is cleared first, then filled goalkeeper, defenders,
                        // midfielders and forwards in that order, each with its large image URL.
                        formationFragment.clearFormation();

                        formationFragment.addPlayerForPosition(
                            result.getSquadDTO().getGk().getPid(),
                            result.getSquadDTO().getGk().getName(),
                            result.getSquadDTO().getGk().getLastName(),
                            result.getSquadDTO().getGk().getFantabits(),
                            result.getSquadDTO().getGk().getImageUrl().getLarge(),
                            result.getSquadDTO().getGk().getOriginalTeam(),
                            result.getSquadDTO().getGk().getPerformanceScore(),
                            result.getSquadDTO().getGk().getPosition(),
                            result.getSquadDTO().getGk().getAgeCategory());

                        for (PlayerDTO playerDTO : result.getSquadDTO().getDefenders())
                        {
                            formationFragment.addPlayerForPosition(
                                playerDTO.getPid(),
                                playerDTO.getName(),
                                playerDTO.getLastName(),
                                playerDTO.getFantabits(),
                                playerDTO.getImageUrl().getLarge(),
                                playerDTO.getOriginalTeam(),
                                playerDTO.getPerformanceScore(),
                                playerDTO.getPosition(),
                                playerDTO.getAgeCategory());
                        }

                        for (PlayerDTO playerDTO : result.getSquadDTO().getMidfielders())
                        {
                            formationFragment.addPlayerForPosition(
                                playerDTO.getPid(),
                                playerDTO.getName(),
                                playerDTO.getLastName(),
                                playerDTO.getFantabits(),
                                playerDTO.getImageUrl().getLarge(),
                                playerDTO.getOriginalTeam(),
                                playerDTO.getPerformanceScore(),
                                playerDTO.getPosition(),
                                playerDTO.getAgeCategory());
                        }

                        for (PlayerDTO playerDTO : result.getSquadDTO().getForwards())
                        {
                            formationFragment.addPlayerForPosition(
                                playerDTO.getPid(),
                                playerDTO.getName(),
                                playerDTO.getLastName(),
                                playerDTO.getFantabits(),
                                playerDTO.getImageUrl().getLarge(),
                                playerDTO.getOriginalTeam(),
                                playerDTO.getPerformanceScore(),
                                playerDTO.getPosition(),
                                playerDTO.getAgeCategory());
                        }

                        // Run once after all players are placed, so the power-up area reflects the
                        // whole suggested squad.
                        formationFragment.updatePowerUpsLayout();
                    }
                }
            })
            .always(new AlwaysCallback<TeamRecommendationDTO, ResponseBaseDTO>()
            {
                @Override
                public void onAlways(Promise.State state, TeamRecommendationDTO resolved,
                                     ResponseBaseDTO rejected)
                {
                    endBlockingLoading();
                }
            });
    }

    @Override
    public void onPowerUpsLayoutClick(SinglePowerUpDTO.PowerUpType clickedPowerUpType)
    {
        // Power-ups always target the current matchday, whichever matchday the fixtures page
        // shows.
        MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();
        String matchDayId = wrapper.getMatchday().mid;

        showPowerUpsDialog(matchDayId, clickedPowerUpType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the three request codes are handled; the tweet composer code and anything else pass
        // through untouched.
        if (requestCode == PLAYER_SELECTION_REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                // All result extras are read before the page check, under the keys
                // PlayerSelectionActivity sets; data must be non-null when the result is
                // RESULT_OK.
                FormationView.PlayerRole role = (FormationView.PlayerRole) data
                    .getSerializableExtra("PlayerSelectionActivity.RESULT_ROLE_TO_SET_PLAYER_FOR");
                String playerId = data.getStringExtra(
                    "PlayerSelectionActivity.RESULT_SELECTED_PLAYER_ID");
                String imageUrl = data.getStringExtra(
                    "PlayerSelectionActivity.RESULT_PLAYER_IMAGE_URL");
                String playerFamilyName = data.getStringExtra(
                    "PlayerSelectionActivity.RESULT_PLAYER_LAST_NAME");
                String fantabitsCost = data.getStringExtra(
                    "PlayerSelectionActivity.RESULT_SELECTED_PLAYER_COST");
                String firstName = data.getStringExtra("PlayerSelectionActivity.RESULT_PLAYER_NAME");
                String teamName = data.getStringExtra(
                    "PlayerSelectionActivity.RESULT_PLAYER_TEAM_NAME");
                String performanceScore = data.getStringExtra(
                    "PlayerSelectionActivity.RESULT_PLAYER_PERFORMANCE_SCORE");
                PlayerDTO.PlayerAgeCategory ageCategory = (PlayerDTO.PlayerAgeCategory) data
                    .getSerializableExtra("PlayerSelectionActivity.RESULT_PLAYER_AGE_CATEGORY");
                Fragment currFragment = ((DashboardPagerAdapter) dashboardPager.getAdapter())
                    .getCurrentFragment();

                if (currFragment == null || !(currFragment instanceof FormationFragment))
                {
                    return;
                }

                FormationFragment formationFragment = (FormationFragment) currFragment;

                // A result arriving while the formation fragment is not visible is dropped, and
                // the pick is lost.
                if (!formationFragment.isVisible())
                {
                    return;
                }

                MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();

                // Both calls are the same except for the ninth argument, which is false only while
                // the matchday is LIVE.
                if (wrapper.getStatus().equals(MatchdayStatus.STATUS_LIVE))
                {
                    formationFragment.setPlayer(playerId, firstName, playerFamilyName,
                        fantabitsCost, imageUrl, teamName, performanceScore, role, false,
                        ageCategory);
                }
                else {
                    formationFragment.setPlayer(playerId, firstName, playerFamilyName,
                        fantabitsCost, imageUrl, teamName, performanceScore, role, true,
                        ageCategory);
                }
            }
        }
        else if (requestCode == NOTIFICATION_REQUEST_CODE)
        {
            // The badge is cleared whatever the result code, on the basis that the user has opened
            // the list.
            toolbarBadgeLogo.setHasUnreadNotification(false);

            if (resultCode == RESULT_OK)
            {
                // On RESULT_OK the type extra must be present, because equals is called on it
                // directly.
                SingleNotificationDTO.NotificationType type =
                    (SingleNotificationDTO.NotificationType) data.getSerializableExtra
                        ("NotificationActivity.RESULT_NOTIFICATION_TYPE_EXTRA");

                if (type.equals(SingleNotificationDTO.NotificationType.NEW_MATCH))
                {
                    String matchId = data.getStringExtra("NotificationActivity.RESULT_MATCH_ID_EXTRA");
                    Intent intent = new Intent(DashboardActivity.this, MatchActivity.class);
                    intent.putExtra(MatchActivity.EXTRA_MATCH_ID, matchId);

                    startActivity(intent);

                }
                else if (type.equals(SingleNotificationDTO.NotificationType.NEW_CHALLENGE))
                {
                    String matchDayId = data.getStringExtra(
                        "NotificationActivity.RESULT_MATCHDAY_ID_EXTRA");
                    String opponentTeamId = data.getStringExtra(
                        "NotificationActivity.RESULT_TEAM_ID_EXTRA");

                    Intent intent = new Intent(DashboardActivity.this,
                        UserChallengeSquadActivity.class);
                    intent.putExtra("EXTRA_MATCHDAY_ID", matchDayId);
                    intent.putExtra("EXTRA_TEAM_ID", opponentTeamId);

                    startActivity(intent);

                }
                else if (type.equals(SingleNotificationDTO.NotificationType.DEPLOY_SQUAD))
                {
                    // Moves the pager to the squad page; the page listener then runs the formation
                    // refresh.
                    dashboardPager.setCurrentItem(DashboardPagerAdapter.PAGE_SQUAD);
                }
                else if (type.equals(SingleNotificationDTO.NotificationType.INFO))
                {
                    // No action for this notification type
                }
                else if (type.equals(SingleNotificationDTO.NotificationType.CHALLENGE_ACCEPTED))
                {
                    // No action for this notification type
                }
            }
        }
        else if (requestCode == PLAYER_SUBSTITUTION_REQUEST_CODE)
        {
            // Repeat squad fetching
            DeferredObject<Object, Object, Object> deferredObject = new DeferredObject<>();
            // The submitted squad is refetched whatever the result code, even after a cancel, so
            // the formation matches the server after a live substitution.
            MatchDay currentMatchDay = DateUtils.getCurrentMatchdayWrapper().getMatchday();

            mFantasySquadManager.fetchSubmittedSquadForMatchDay(0, deferredObject,
                currentMatchDay.mid, "Bearer", meUser.accessToken);

            deferredObject.promise().then(new DoneCallback<Object>()
            {
                @Override
                public void onDone(Object result)
                {
                    Fragment currentFragment = ((DashboardPagerAdapter) dashboardPager
                        .getAdapter()).getCurrentFragment();

                    // Only a visible formation fragment is refreshed, from data the fetch stored
                    // locally.
                    if (currentFragment instanceof FormationFragment)
                    {
                        FormationFragment formationFragment = (FormationFragment)
                            currentFragment;

                        if (formationFragment.isVisible())
                        {
                            formationFragment.forceDataRefresh();
                        }
                    }

                    toolbarProgress.setVisibility(View.GONE);
                }
            })
            .fail(new FailCallback<Object>()
            {
                @Override
                public void onFail(Object result)
                {
                    toolbarProgress.setVisibility(View.GONE);

                    // Rejections that are not a ResponseBaseDTO hide the spinner without a
                    // message.
                    if (result instanceof ResponseBaseDTO)
                    {
                        ResponseBaseDTO responseBaseDTO = (ResponseBaseDTO) result;

                        ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY
                            .CUSTOM);
                        event.setMsg(responseBaseDTO.getMessage());

                        EventBus.getDefault().post(event);
                    }
                }
            });

            // The spinner is shown right after the request starts and hidden by whichever callback
            // runs.
            toolbarProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setToolbarProgressVisibility(int visibility)
    {
    }

    @Override
    public void showNotificationOptions()
    {
        // Same shared-element launch pattern, opening notification settings.
        Intent intent = new Intent(DashboardActivity.this, NotificationSettingsActivity.class);

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showProfileSettings()
    {
        launchProfileActivity(null, null);
    }

    /**
     * Shared by showProfileSettings, with no action or extras, and by the BADGE
     * featured-notification action; action and extras are applied only when non-null.
     */
    private void launchProfileActivity(String action, Bundle extras)
    {
        Intent intent = new Intent(DashboardActivity.this, ProfileActivity.class);

        if (action != null)
        {
            intent.setAction(action);
        }

        if (extras != null)
        {
            intent.putExtras(extras);
        }

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showRegulationsContent()
    {
        // ExternalContentsActivity picks its content from this type string; the next five methods
        // differ only in that value.
        Intent intent = new Intent(DashboardActivity.this, ExternalContentsActivity.class);
        intent.putExtra("ExternalContentsActivity.EXTRA_CONTENT_TYPE",
            "ExternalContentsActivity.CONTENT_TYPE_REGULATIONS_EXTRA");

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showPrivacyContent()
    {
        // Privacy variant of the external-content launch.
        Intent intent = new Intent(DashboardActivity.this, ExternalContentsActivity.class);
        intent.putExtra("ExternalContentsActivity.EXTRA_CONTENT_TYPE",
            "ExternalContentsActivity.CONTENT_TYPE_PRIVACY_EXTRA");

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showTermsAndConditionsContent()
    {
        // Terms-and-conditions variant of the external-content launch.
        Intent intent = new Intent(DashboardActivity.this, ExternalContentsActivity.class);
        intent.putExtra("ExternalContentsActivity.EXTRA_CONTENT_TYPE",
            "ExternalContentsActivity.CONTENT_TYPE_TERMS_AND_CONDITIONS_EXTRA");

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showSystemStatusContent()
    {
        // System-status variant of the external-content launch.
        Intent intent = new Intent(DashboardActivity.this, ExternalContentsActivity.class);
        intent.putExtra("ExternalContentsActivity.EXTRA_CONTENT_TYPE",
            "ExternalContentsActivity.CONTENT_TYPE_SYSTEM_STATUS_EXTRA");

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showPrizesContent()
    {
        // Prizes variant of the external-content launch.
        Intent intent = new Intent(DashboardActivity.this, ExternalContentsActivity.class);
        intent.putExtra("ExternalContentsActivity.EXTRA_CONTENT_TYPE",
            "ExternalContentsActivity.CONTENT_TYPE_PRIZES_EXTRA");

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showSupportContent()
    {
        // Support variant of the external-content launch.
        Intent intent = new Intent(DashboardActivity.this, ExternalContentsActivity.class);
        intent.putExtra("ExternalContentsActivity.EXTRA_CONTENT_TYPE",
            "ExternalContentsActivity.CONTENT_TYPE_SUPPORT_EXTRA");

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showQuickGuideContent()
    {
        // Quick-guide variant of the external-content launch.
        Intent intent = new Intent(DashboardActivity.this, ExternalContentsActivity.class);
        intent.putExtra("ExternalContentsActivity.EXTRA_CONTENT_TYPE",
            "ExternalContentsActivity.CONTENT_TYPE_QUICK_GUIDE_EXTRA");

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void showTimCoinPurchase()
    {
        showTimCoinShop();
    }

    @Override
    public void onMatchdaySwitchButtonClicked(String matchDayNumber)
    {
        // Matchdays are found by championship and day number; a number with no local row ends the
        // switch with no visible change.
        final String currentChampionship = GeneralUtilityClasses.getCurrentChampionship();

         MatchDay matchDay = new Select().from(MatchDay.class)
            .where("championship = ? AND day = ?",  currentChampionship,
                    Integer.parseInt(matchDayNumber)).executeSingle();

        if (matchDay == null)
        {
            return;
        }

        final String matchDayId = matchDay.mid;
        final int day = Integer.parseInt(matchDayNumber);

        // Reads the same row again by the parsed day; the result matches the earlier query.
        matchDay = new Select().from(MatchDay.class).where("championship = ? AND day = ?",  currentChampionship,
                day).executeSingle();

        DeferredObject<Object, Object, Object> deferredObject = new DeferredObject<>();

        // Hit server only if we don't have matches
        if (matchDay.fantasyMatches() == null || matchDay.fantasyMatches().isEmpty())
        {

            // The cached matchday is drawn at once, with no fixtures yet, and drawn again after
            // the fetch; the always callback redraws even when the request fails.
            updateChallengeFixturesFragment(matchDay);
            // Make request to get game list for matchday
            final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

            mFantasyMatchesManager.fetchFantasyMatchesForMatchDay(0, deferredObject, matchDayId,
                "Bearer", me.accessToken);

            deferredObject.promise().always(new AlwaysCallback<Object, Object>()
            {
                @Override
                public void onAlways(Promise.State state, Object resolved, Object rejected)
                {
                    MatchDay updatedMatchDay = new Select().from(MatchDay.class).where("championship = ? AND day = ?",  currentChampionship,
                            day).executeSingle();

                    updateChallengeFixturesFragment(updatedMatchDay);
                }
            });

        }
        else
        {
            // With fixtures already stored the switch is served from the local copy and no request
            // is made.
            updateChallengeFixturesFragment(matchDay);
        }
    }

    @Override
    public void refreshChallengeFixtures(final int matchdayNumber)
    {
        final String currentChampionship = GeneralUtilityClasses.getCurrentChampionship();

        // The matchday must exist locally for this championship and day, since its id is read
        // without a check.
        MatchDay matchDay = new Select().from(MatchDay.class).where("championship = ? AND day = ?",  currentChampionship,
                matchdayNumber).executeSingle();
        String matchDayId = matchDay.mid;

        DeferredObject<Object, Object, Object> deferredObject = new DeferredObject<>();

        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        mFantasyMatchesManager.fetchFantasyMatchesForMatchDay(1, deferredObject, matchDayId,
            "Bearer", me.accessToken);

        // Redraws from a fresh query after success or failure, so a failed request still shows the
        // stored fixtures.
        deferredObject.promise().always(new AlwaysCallback<Object, Object>()
        {
            @Override
            public void onAlways(Promise.State state, Object resolved, Object rejected)
            {
                MatchDay updatedMatchDay = new Select().from(MatchDay.class).where("championship = ? AND day = ?",  currentChampionship,
                        matchdayNumber).executeSingle();

                updateChallengeFixturesFragment(updatedMatchDay);
            }
        });
    }

    private void refreshPrivateLeaguesFragment()
    {
        DeferredObject<Object, Object, Object> deferredObject = new DeferredObject<>();
        // Fresh copy of the user row, separate from the meUser field.
        User meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        mGroupsManager.fetchGroups(1, deferredObject, "Bearer", meUser.accessToken);

        // After the groups fetch settles, the leagues list refreshes only if the challenges page
        // is still current and holds that child.
        deferredObject.promise().always(new AlwaysCallback<Object, Object>()
        {
            @Override
            public void onAlways(Promise.State state, Object resolved, Object rejected)
            {
                Fragment currFragment = ((DashboardPagerAdapter) dashboardPager.getAdapter())
                    .getCurrentFragment();

                if (currFragment instanceof ChallengesFragment)
                {
                    ChallengesFragment challengesFragment = (ChallengesFragment)currFragment;

                    PrivateLeaguesFragment privateLeaguesFragment = (PrivateLeaguesFragment)
                        challengesFragment.getChildFragmentManager().findFragmentByTag
                            (PrivateLeaguesFragment.TAG);

                    if (privateLeaguesFragment != null)
                    {
                        privateLeaguesFragment.refresh();
                    }
                }
            }
        });
    }

    private void updateChallengeFixturesFragment(MatchDay matchDay)
    {
        MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();
        boolean isCurrentMatchday;

        // Nothing is drawn without both the target matchday and a current matchday to compare it
        // with.
        if (matchDay == null || wrapper.getMatchday() == null)
        {
            return;
        }

        MatchdayStatus matchdayStatus;

        // Status comes from comparing day numbers. With current day 10 in LIVE: day 10 gives LIVE
        // and isCurrentMatchday true, day 8 gives POST, day 12 gives PRE.
        if (matchDay.day == wrapper.getMatchday().day)
        {
            isCurrentMatchday = true;
            matchdayStatus = wrapper.getStatus();
        }
        else
        {
            isCurrentMatchday = false;

            if (matchDay.day < wrapper.getMatchday().day)
            {
                matchdayStatus = MatchdayStatus.STATUS_POST;
            }
            else
            {
                matchdayStatus = MatchdayStatus.STATUS_PRE;
            }
        }

        // Built before the page checks, so the local query runs even when nothing ends up drawn.
        ArrayList<ChallengeListGroup> groupList = getChallengesForMatchDay(matchDay);
        String matchDayNumber = String.valueOf(matchDay.day);
        String matchDayId = matchDay.mid;

        // Find the ChallengeFixturesFragment and populate its data
        DashboardPagerAdapter adapter = (DashboardPagerAdapter) dashboardPager.getAdapter();
        Fragment currFragment = adapter.getCurrentFragment();

        // The fixtures are drawn only while the challenges page is current.
        if (!(currFragment instanceof ChallengesFragment))
        {
            return;
        }

        ChallengesFragment challengesFragment = (ChallengesFragment) currFragment;

        // Without a fixtures child this lookup returns null and nothing is drawn.
        Fragment fixturesFragment = challengesFragment.getChildFragmentManager()
            .findFragmentByTag(ChallengeFixturesFragment.TAG);

        if (fixturesFragment == null)
        {
            return;
        }

        ChallengeFixturesFragment challengeFixturesFragment = (ChallengeFixturesFragment)
            fixturesFragment;

        // The fixtures fragment is updated only when a last deploy date is stored, because its
        // time is passed as the deadline value.
        if (matchDay.lastDeployDate != null)
        {
            challengeFixturesFragment.updateValues(matchDay.lastDeployDate.getTime(), matchDayNumber,
                    matchdayStatus, groupList, isCurrentMatchday);
        }

        // Update selected matchday pill value
        adapter = (DashboardPagerAdapter) dashboardPager.getAdapter();
        // The matchday pill changes only when the challenges page is also visible, not merely
        // current.
        Fragment displayedFragment = adapter.getCurrentFragment();

        if (displayedFragment != null && displayedFragment instanceof ChallengesFragment
            && displayedFragment.isVisible())
        {
            ((ChallengesFragment) displayedFragment).setCurrentlyDisplayedMatchdayNumberId(matchDayId,
                matchDayNumber);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    ///////////////////////////////////////////////////////////////////////////

    private class DashboardListener implements DashboardPagerListener
    {
        /**
         * Pager index 0 refreshes home, 1 refreshes fixtures and leagues, 2 refreshes the
         * formation; other indices do nothing.
         */
        @Override
        public void onCurrentFragmentChanged()
        {
            String currentChampionship;

            if (dashboardPager.getCurrentItem() == 0)
            {
                updateHomeFragmentValues();
            }
            else if (dashboardPager.getCurrentItem() == 1)
            {
                // Refresh the game fixtures data
                DashboardPagerAdapter adapter = (DashboardPagerAdapter) dashboardPager.getAdapter();
                Fragment currFragment = adapter.getCurrentFragment();

                if (currFragment instanceof ChallengesFragment)
                {
                    ChallengesFragment challengesFragment = (ChallengesFragment)currFragment;

                    Fragment challengeFixturesFragment = challengesFragment
                        .getChildFragmentManager().findFragmentByTag(ChallengeFixturesFragment.TAG);

                    if (challengeFixturesFragment != null && challengeFixturesFragment instanceof
                        ChallengeFixturesFragment)
                    {
                        ChallengeFixturesFragment castFixtureFragment = (ChallengeFixturesFragment)
                            challengeFixturesFragment;
                        // The shown matchday is refreshed only if it exists locally, since
                        // refreshChallengeFixtures reads its id without a check.
                        String matchdayNumber = castFixtureFragment.getMatchDay();
                        currentChampionship = GeneralUtilityClasses.getCurrentChampionship();

                        MatchDay matchDay = new Select().from(MatchDay.class).where("championship = ? AND day = ?",  currentChampionship,
                                Integer.parseInt(matchdayNumber)).executeSingle();

                        if (matchDay != null)
                        {
                            refreshChallengeFixtures(Integer.parseInt(matchdayNumber));
                        }
                    }

                }
                
                // Leagues are refetched on every visit to page 1, even without a fixtures child.
                refreshPrivateLeaguesFragment();
            }
            else if (dashboardPager.getCurrentItem() == 2)
            {
                // Update the formation fragment values
                final int REQUESTS_COUNT = 2;

                final CountDownLatch latch = new CountDownLatch(REQUESTS_COUNT);
                DeferredObject<Object, Object, Object> defOne = new DeferredObject<>();
                final MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();

                mFantasySquadManager.fetchSubmittedSquadForMatchDay(0, defOne, wrapper.getMatchday().mid,
                    "Bearer", meUser.accessToken);

                defOne.promise().always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            // When the squad fetch is the last to finish, the refresh happens only
                            // if it succeeded; the spinner is hidden either way.
                            if (state.equals(Promise.State.RESOLVED))
                            {
                                updateFormationFragmentValues();
                            }

                            toolbarProgress.setVisibility(View.GONE);
                        }
                    }
                });

                // The status fetch starts only after the available-power-ups fetch succeeds; a
                // failure at either step still counts down once, so the latch can reach zero.
                DeferredObject<Object, ResponseBaseDTO, Object> defPUOne = new DeferredObject<>();

                mPowerUpsManager.fetchAvailablePowerUpsForMatchday(0, defPUOne, wrapper.getMatchday().mid,
                    "Bearer", meUser.accessToken);

                defPUOne.promise().then(new DoneCallback<Object>()
                {
                    @Override
                    public void onDone(Object result)
                    {
                        DeferredObject<Object, ResponseBaseDTO, Object> defPUTwo =
                            new DeferredObject<>();

                        mPowerUpsManager.fetchPowerUpsStatus(0, defPUTwo, wrapper.getMatchday().mid,
                            "Bearer", meUser.accessToken);

                        defPUTwo.promise().then(new DoneCallback<Object>()
                        {
                            @Override
                            public void onDone(Object result)
                            {
                                latch.countDown();

                                if (latch.getCount() == 0)
                                {
                                    updateFormationFragmentValues();

                                    toolbarProgress.setVisibility(View.GONE);
                                }
                            }
                        }).fail(new FailCallback<ResponseBaseDTO>()
                        {
                            @Override
                            public void onFail(ResponseBaseDTO result)
                            {
                                latch.countDown();

                                if (latch.getCount() == 0)
                                {
                                    updateFormationFragmentValues();
                                }
                                // The spinner is hidden even when the squad fetch is still
                                // running; that callback hides it again later.
                                toolbarProgress.setVisibility(View.GONE);

                                if (result != null && !TextUtils.isEmpty(result.getMessage()))
                                {
                                    GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                                }
                            }
                        });
                    }
                }).fail(new FailCallback<ResponseBaseDTO>()
                {
                    @Override
                    public void onFail(ResponseBaseDTO result)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateFormationFragmentValues();

                            toolbarProgress.setVisibility(View.GONE);
                        }

                        if (result != null && !TextUtils.isEmpty(result.getMessage()))
                        {
                            GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                        }
                    }
                });

                // Shown after both requests are started; the callbacks above hide it.
                toolbarProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    private class NotificationButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Launched for a result so onActivityResult can clear the badge and follow the tapped
            // notification.
            Intent intent = new Intent(DashboardActivity.this, NotificationActivity.class);

            startActivityForResult(intent, NOTIFICATION_REQUEST_CODE);
        }
    }

    private void showTimCoinShop()
    {
        // Opens the in-app purchase screen.
        startActivity(new Intent(DashboardActivity.this, IABActivity.class));
    }

    private class NotificationEventReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The filter already limits the action, and the comparison ignores case.
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase
                (GCMUserService.ACTION_NEW_NOTIFICATION))
            {
                // Enable the new notification icon in the toolbar
                toolbarBadgeLogo.setHasUnreadNotification(true);
            }
        }
    }

    private void updateHomeFragmentValues()
    {
        // A missing user or token posts an internal-error message and skips every request.
        final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        final MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();

        if (me == null || me.accessToken == null || me.accessToken.isEmpty())
        {
            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(this.getResources().getString(R.string.internal_error));

            EventBus.getDefault().post(event);

            return;
        }

        DeferredObject<Object, Object, Object> defAlways = new DeferredObject<>();

        // The user profile is fetched first; the other requests start in its always callback, so
        // they run even when that fetch fails.
        mUserManager.fetchMe(defAlways, "Bearer", me.accessToken);

        defAlways.promise().always(new AlwaysCallback<Object, Object>()
        {
            @Override
            public void onAlways(Promise.State state, Object resolved, Object rejected)
            {
                // Eight slots: next matchday info, fantabits, timcoins, own team, fantasy matches,
                // submitted squad, games and home notifications. Each slot counts down once, and
                // the callback that reaches zero updates the home page and checks the dream-team
                // dialog.
                final int REQUESTS_COUNT = 8;
                final CountDownLatch latch = new CountDownLatch(REQUESTS_COUNT);

                DeferredObject<Object, Object, Object> defOne = new DeferredObject<>();
                mNextMatchDayInfoManager.fetchNextMatchDayInfo(1, defOne, "Bearer",
                    me.accessToken);

                defOne.promise().always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateHomeFragmentStatus();

                            showDreamTeamChoiceDialogIfNeeded();
                        }
                    }
                });

                DeferredObject<Object, Object, Object> defTwo = new DeferredObject<>();
                mFantabitsManager.fetchUserFantabitsBalance(1, defTwo, "Bearer",
                    me.accessToken);

                defTwo.promise().always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateHomeFragmentStatus();

                            showDreamTeamChoiceDialogIfNeeded();
                        }
                    }
                });

                DeferredObject<Object, Object, Object> defThree = new DeferredObject<>();
                mTimcoinsManager.fetchUserTimcoinsBalance(1, defThree, "Bearer",
                    me.accessToken);

                defThree.promise().always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateHomeFragmentStatus();

                            showDreamTeamChoiceDialogIfNeeded();
                        }
                    }
                });

                DeferredObject<Object, Object, Object> defFour = new DeferredObject<>();

                mTeamsManager.fetchMeTeam(1, defFour, "Bearer",
                    me.accessToken);

                defFour.promise().always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateHomeFragmentStatus();

                            showDreamTeamChoiceDialogIfNeeded();
                        }
                    }
                });

                DeferredObject<Object, Object, Object> defFive = new DeferredObject<>();

                // With no current matchday the request is skipped, defFive is never settled and
                // its callback never runs, so this branch counts the slot down itself.
                if (wrapper != null)
                {
                    mFantasyMatchesManager.fetchFantasyMatchesForMatchDay(1, defFive, wrapper.getMatchday().mid,
                        "Bearer", me.accessToken);
                }
                else
                {
                    latch.countDown();

                    if (latch.getCount() == 0)
                    {
                        updateHomeFragmentStatus();

                        showDreamTeamChoiceDialogIfNeeded();

                        // This snackbar appears only when this branch happens to be the last of
                        // the eight slots.
                        GeneralUtilityClasses.showErrorSnackbar("Impossibile determinare la giornata corrente");
                    }
                }

                defFive.promise().always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateHomeFragmentStatus();

                            showDreamTeamChoiceDialogIfNeeded();
                        }
                    }
                });

                DeferredObject<Object, Object, Object> defSix = new DeferredObject<>();

                if (wrapper != null)
                {
                    mFantasySquadManager.fetchSubmittedSquadForMatchDay(
                        0, defSix, wrapper.getMatchday
                            ().mid, "Bearer",
                        me.accessToken);
                }
                else
                {
                    latch.countDown();

                    if (latch.getCount() == 0)
                    {
                        updateHomeFragmentStatus();

                        showDreamTeamChoiceDialogIfNeeded();
                    }
                }

                defSix.promise().always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateHomeFragmentStatus();

                            showDreamTeamChoiceDialogIfNeeded();
                        }
                    }
                });

                DeferredObject<Object, Object, Object> defGameList = new DeferredObject<>();

                if (wrapper != null)
                {
                    mMvpsManager.fetchGamesForMatchday(1,
                            defGameList, wrapper.getMatchday().mid, "Bearer",
                            me.accessToken);
                }
                else
                {
                    latch.countDown();

                    if (latch.getCount() == 0)
                    {
                        updateHomeFragmentStatus();

                        showDreamTeamChoiceDialogIfNeeded();
                    }
                }

                // The callback is attached to the deferred object directly rather than to its
                // promise; it fires on settlement just the same.
                defGameList.always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateHomeFragmentStatus();

                            showDreamTeamChoiceDialogIfNeeded();
                        }
                    }
                });

                DeferredObject<Object, Object, Object> defHomeNotifications = new
                    DeferredObject<>();

                // The last slot; it needs no matchday and is always sent.
                mHomeNotificationsManager.fetchHomeNotifications(1, defHomeNotifications,
                    "Bearer", me.accessToken);

                defHomeNotifications.promise().always(new AlwaysCallback<Object, Object>()
                {
                    @Override
                    public void onAlways(Promise.State state, Object resolved, Object rejected)
                    {
                        latch.countDown();

                        if (latch.getCount() == 0)
                        {
                            updateHomeFragmentStatus();

                            showDreamTeamChoiceDialogIfNeeded();
                        }
                    }
                });
            }
        });
    }

    private void updateFormationFragmentValues()
    {
        // Refreshes whatever fragment is current, and only if it is the formation page; calls from
        // other pages do nothing.
        DashboardPagerAdapter zerothPageAdapter = (DashboardPagerAdapter) dashboardPager
            .getAdapter();
        Fragment formationFragment = zerothPageAdapter.getCurrentFragment();

        if (formationFragment instanceof FormationFragment)
        {
            FormationFragment castFormFragment = (FormationFragment) formationFragment;

            castFormFragment.forceDataRefresh();
        }
    }

    private void initiateBlockingLoading()
    {
        // Fades the overlay in over 200 ms; endBlockingLoading fades it out the same way.
        AlphaAnimation anim= new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200);
        progressbarHolder.setAnimation(anim);
        progressbarHolder.setVisibility(View.VISIBLE);
    }

    private void endBlockingLoading()
    {
        AlphaAnimation anim= new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(200);
        progressbarHolder.setAnimation(anim);
        progressbarHolder.setVisibility(View.GONE);
    }

    private void updateHomeFragmentStatus()
    {
        DashboardPagerAdapter adapter = (DashboardPagerAdapter) dashboardPager.getAdapter();
        Fragment currFragment = adapter.getCurrentFragment();

        // Only a visible home page is filled in, so late callbacks after a tab change do nothing.
        if (!(currFragment instanceof HomeFragment) || !currFragment.isVisible())
        {
            return;
        }

        HomeFragment homeFragment = (HomeFragment)currFragment;
        MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();

        if (wrapper == null || wrapper.getMatchday() == null)
        {
            homeFragment.refreshFailed();

            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(this.getResources().getString(R.string.internal_error));

            EventBus.getDefault().post(event);

            return;
        }

        MatchDay matchDay = wrapper.getMatchday();
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        String photoUrlString;

        // Every header field must be present and non-empty; otherwise the home page is told the
        // refresh failed and an internal error is posted.
        if (me == null || me.team == null || me.team.name == null || me.team.name.isEmpty() ||
            me.username == null || me.username.isEmpty() || me.team.position == null || me.team
            .position.isEmpty() || me.timcoinBalance == null || me.timcoinBalance.isEmpty() || me
            .team.tid == null || me.team.tid.isEmpty())
        {
            homeFragment.refreshFailed();

            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(this.getResources().getString(R.string.internal_error));

            EventBus.getDefault().post(event);

            return;
        }

        final String TEAM_NAME = me.team.name;
        final String TEAM_USERNAME = me.username;

        // The largest badge available is used: large, then medium, then small, which may itself be
        // null.
        if (me.team.badgeUrlLarge != null)
        {
            photoUrlString = me.team.badgeUrlLarge;
        }
        else if (me.team.badgeUrlMedium != null)
        {
            photoUrlString = me.team.badgeUrlMedium;
        }
        else
        {
            photoUrlString = me.team.badgeUrlSmall;
        }

        final String HEADER_TEAM_PHOTO_URL = photoUrlString;
        final String HEADER_BALANCE = me.timcoinBalance;
        // The fantabits balance is stored as a string and must be numeric for parseInt.
        Integer fantabitBalance = Integer.parseInt(me.fantabitBalance);

        List<it.ixdevex.fantaseriea.persistence.Player> formationPlayers = matchDay.players();
        int totalCost = 0;

        for (it.ixdevex.fantaseriea.persistence.Player player : formationPlayers)
        {
            totalCost += player.fantabits;
        }

        int substitutionsCost = 0;
        List<Substitution> matchDaySubstitutions = matchDay.substitutions();
        // Only substitutions with a non-empty outgoing team id add their incoming player's cost.
        for (Substitution substitution : matchDaySubstitutions) {

            if(substitution.outtid != null && !substitution.outtid.isEmpty()) {
                substitutionsCost += substitution.inFantabits;
            }
        }

        // Remaining balance is the stored balance minus the deployed players and the counted
        // substitutions. Example: balance 100, players totalling 80 and one counted substitution
        // at 5 give "15".
        String fantabitsString = String.valueOf(fantabitBalance - totalCost - substitutionsCost);

        final String BALANCE_VALUE = fantabitsString;
        final String POSITION_VALUE = me.team.position;
        final String DELTA_VALUE = me.team.delta;
        // The last deploy date must be set on the current matchday, because its time is read
        // without a check.
        final long LAST_DEPLOY_DATE = matchDay.lastDeployDate.getTime();
        final boolean IS_DEPLOYED = matchDay.deployed;
        final String MATCHDAY_NUMBER = String.valueOf(matchDay.day);
        ArrayList<ChallengeListGroup> challengeGroupList = getChallengesForMatchDay(matchDay);
        List<Game> games = matchDay.games();
        // Only notifications not dismissed are shown, newest first.
        List<HomeNotifications> homeNotifications = new Select().from(HomeNotifications.class)
            .where("dismissed = ?", false)
            .orderBy("creation_time DESC")
            .execute();

        homeFragment.updateValues(TEAM_NAME, TEAM_USERNAME, HEADER_TEAM_PHOTO_URL, HEADER_BALANCE
            , wrapper.getStatus(), BALANCE_VALUE, POSITION_VALUE, DELTA_VALUE,
            LAST_DEPLOY_DATE, challengeGroupList, IS_DEPLOYED, MATCHDAY_NUMBER, games,
            homeNotifications);
    }

    private ArrayList<ChallengeListGroup> getChallengesForMatchDay(MatchDay matchDay)
    {
        // A null fixtures list gives an empty result with no groups at all; otherwise exactly two
        // groups come back.
        List<FantasyMatch> challenges = matchDay.fantasyMatches();
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        ArrayList<ChallengeListGroup> sectionedChallenges = new ArrayList<>();

        if (challenges == null)
            return sectionedChallenges;

        List<Parcelable> championshipList = new ArrayList<>();
        List<Parcelable> friendlyList = new ArrayList<>();

        for (FantasyMatch challenge : challenges)
        {
            // Each challenge is turned so the user's team comes first: when the user is the
            // challenger the challenger fields lead, otherwise the challenged fields lead, and
            // both cases are marked HOME. Types other than these two are skipped.
            switch (challenge.type)
            {
                case CHAMPIONSHIP:
                {
                    if (me.team.tid.equals(challenge.teamChallengerId))
                    {
                        championshipList.add(new ChallengeListItem(challenge.fid, challenge
                            .teamChallengerName, challenge.teamChallengedName, challenge
                            .teamChallengerScore, challenge.teamChallengedScore,
                            ChallengeListItem.UserTeam.HOME, challenge.teamChallengerImageUrl,
                            challenge.teamChallengedImageUrl, challenge.teamChallengerOutcome,
                            challenge.teamChallengedOutcome));
                    }
                    else
                    {
                        championshipList.add(new ChallengeListItem(challenge.fid, challenge
                            .teamChallengedName, challenge.teamChallengerName, challenge
                            .teamChallengedScore, challenge.teamChallengerScore,
                            ChallengeListItem.UserTeam.HOME, challenge.teamChallengedImageUrl,
                            challenge.teamChallengerImageUrl, challenge.teamChallengedOutcome,
                            challenge.teamChallengerOutcome));
                    }

                    break;
                }
                case FRIENDLY:
                {
                    if (me.team.tid.equals(challenge.teamChallengerId))
                    {
                        friendlyList.add(new ChallengeListItem(challenge.fid, challenge
                            .teamChallengerName, challenge.teamChallengedName, challenge
                            .teamChallengerScore, challenge.teamChallengedScore,
                            ChallengeListItem.UserTeam.HOME, challenge.teamChallengerImageUrl,
                            challenge.teamChallengedImageUrl, challenge.teamChallengerOutcome,
                            challenge.teamChallengedOutcome));
                    }
                    else
                    {
                        friendlyList.add(new ChallengeListItem(challenge.fid, challenge
                            .teamChallengedName, challenge.teamChallengerName, challenge
                            .teamChallengedScore, challenge.teamChallengerScore,
                            ChallengeListItem.UserTeam.HOME, challenge.teamChallengedImageUrl,
                            challenge.teamChallengerImageUrl, challenge.teamChallengedOutcome,
                            challenge.teamChallengerOutcome));
                    }

                    break;
                }
            }
        }

        // The championship group has an empty header and always comes first; the friendly group
        // with its titled header comes second, even when either list is empty.
        ChallengeListGroup championshipGroup = new ChallengeListGroup("",
            championshipList);
        ChallengeListGroup friendlyGroup = new ChallengeListGroup(getResources().getString(R
            .string.friendly_match_header_title), friendlyList);

        sectionedChallenges.add(championshipGroup);
        sectionedChallenges.add(friendlyGroup);

        return sectionedChallenges;
    }

    @Subscribe
    public void handle(ShareEvent event)
    {
        // Lowercase social names from the event become the uppercase channel ids used below; any
        // other value is ignored.
        if (event.getSocial().equals("facebook"))
        {
            checkSocialConnection("FACEBOOK", event.getMessage(), event.getMatchId());

        }
        else if (event.getSocial().equals("twitter"))
        {
            checkSocialConnection("TWITTER", event.getMessage(), event.getMatchId());
        }
    }

    private void checkSocialConnection(final String selectedSocial, final String message,
                                       final String matchId)
    {
        SocialConnection socialConnection;
        final String provider;

        if (selectedSocial.equals("FACEBOOK"))
        {
            provider = "facebook";

        } else {
            provider = "twitter";
        }

        // Search for active social connection between username and chosen provider
        socialConnection = new Select().from(SocialConnection.class).where("provider = ?",
                provider).executeSingle();

        if (socialConnection == null)
        {
            // Start Social Login Process
            (selectedSocial.equals("FACEBOOK") ? FacebookManager.getInstance(DashboardActivity.this)
                : TwitterManager.getInstance(DashboardActivity.this))
                .login(DashboardActivity.this, new SocialLoginCallback()
                {
                    @Override
                    public void onLoginSuccess()
                    {
                        doShareAction(selectedSocial, message, matchId);
                    }

                    @Override
                    public void onLoginFailure()
                    {
                        ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                        event.setMsg(App.getContext().getResources().getString(R.string
                                .social_connection_fail_general));

                        EventBus.getDefault().post(event);
                    }
                });
        } else {

            // Already connected - perform application global action
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

            // When connected, the share needs a user with a token and a team with at least one
            // badge URL; a missing user or token ends here without any message.
            if (me != null && me.accessToken != null && !me.accessToken.isEmpty())
            {
                if (me.team != null && (me.team.badgeUrlLarge != null || me.team
                        .badgeUrlMedium != null || me.team.badgeUrlSmall != null))
                {
                    doShareAction(selectedSocial, message, matchId);

                } else {
                    ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                    event.setMsg(App.getContext().getResources().getString(R.string
                            .social_connection_fail_general));

                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    final void doShareAction(String channelId, String message, String matchId)
    {
        if (channelId != null)
        {
            // The Facebook dialog opens only when the SDK reports it can show link content;
            // otherwise nothing happens.
            if (channelId.equals("FACEBOOK"))
            {
                ShareDialog shareDialog = new ShareDialog(DashboardActivity.this);

                if (ShareDialog.canShow(ShareLinkContent.class))
                {
                    SharedPreferences defaultSharedPref = PreferenceManager
                            .getDefaultSharedPreferences(DashboardActivity.this);
                    // The link is the stored URL prefix followed by the match id; without the
                    // preference the builder stays empty and an empty URI is shared.
                    String id = defaultSharedPref.getString(
                            "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_FANTASY_MATCH_URL", null);

                    StringBuilder url = new StringBuilder();
                    if (id != null)
                    {
                        url.append(id).append(matchId);
                    }

                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url.toString()))
                            .setContentTitle(getResources().getString(R.string
                                    .facebook_share_content_title))
                            .setContentDescription(message)
                            .build();

                    shareDialog.show(linkContent);
                }

            } else if (channelId.equals("TWITTER")) {
                performTwitterShare(message, matchId);
            }
        }
    }

    public void performTwitterShare(String message, String matchId)
    {
        // Delegates to showTweetComposer without changes.
        showTweetComposer(message, matchId);
    }

    public void showTweetComposer(String message, String matchId)
    {
        SharedPreferences defaultSharedPref = PreferenceManager
                .getDefaultSharedPreferences(DashboardActivity.this);
        String id = defaultSharedPref.getString(
                "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_FANTASY_MATCH_URL", null);

        // Same link as the Facebook share: the stored prefix plus the match id.
        StringBuilder url = new StringBuilder();
        if (id != null)
        {
            url.append(id).append(matchId);
        }

        // An empty or unparsable address makes the URL constructor throw MalformedURLException,
        // which is only printed, so no composer opens.
        try
        {
            Intent tweetIntent = new TweetComposer.Builder(DashboardActivity.this)
                    .text(message)
                    .url(new URL(url.toString()))
                    .createIntent();

            startActivityForResult(tweetIntent, TWITTER_SHARE_ACTIVITY_REQUEST_CODE);

        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRankingTeamClicked(String teamId)
    {
        MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();

        // The squad shown is always that of the current matchday; with no wrapper an
        // internal-error message is posted instead.
        if (wrapper != null)
        {
            Intent intent = new Intent(DashboardActivity.this, UserChallengeSquadActivity.class);
            intent.putExtra("EXTRA_MATCHDAY_ID", wrapper.getMatchday().mid);
            intent.putExtra("EXTRA_TEAM_ID", teamId);

            startActivity(intent);
        }
        else
        {
            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(this.getResources().getString(R.string.internal_error));

            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onSelfItemClicked()
    {
        // Tapping the user's own ranking row goes to the squad page.
        activityTabLayout.getTabAt(DashboardPagerAdapter.PAGE_SQUAD).select();
    }

    @Override
    public void onPowerUpDialogOkButtonClick(List<PowerUpListItem> allPowerUpsList)
    {
        if(allPowerUpsList != null)
        {
            // Only available items are sent, keyed by type, so a repeated type keeps its last
            // enabled flag; an empty map skips the request entirely.
            Map<SinglePowerUpDTO.PowerUpType, Boolean> map = new HashMap<>();

            for(PowerUpListItem currItem : allPowerUpsList)
            {
                if(currItem.isAvailable())
                {
                    map.put(currItem.getType(), currItem.isEnabled());
                }
            }

            if(!map.isEmpty())
            {
                DeferredObject<Object, ResponseBaseDTO, Object> defPUTwo = new DeferredObject<>();
                final MatchdayWrapper wrapper = DateUtils.getCurrentMatchdayWrapper();

                // Without a current matchday no request is made and defPUTwo never settles, so
                // neither callback runs.
                if(wrapper != null && wrapper.getMatchday() != null)
                {
                    mPowerUpsManager.setPowerUpsStatus(0,
                            defPUTwo, map, wrapper.getMatchday().mid, "Bearer", meUser.accessToken);
                }

                defPUTwo.promise().then(new DoneCallback<Object>()
                {
                    @Override
                    public void onDone(Object result)
                    {
                        if(wrapper != null && wrapper.getMatchday() != null)
                        {
                            MatchDay matchDay = wrapper.getMatchday();

                            // On success every item in the list, available or not, updates its
                            // local matchday row wherever the power-up and the row both exist.
                            for(PowerUpListItem currItem : allPowerUpsList)
                            {
                                PowerUps powerUps = new Select().from(PowerUps.class).where
                                        ("type = ?", currItem.getType()).executeSingle();

                                if(powerUps != null)
                                {
                                    MatchDayPowerUps matchDayPowerUp = new
                                            Select().from(MatchDayPowerUps.class).where("matchday " +
                                            "= ? AND powerup = ?", matchDay.getId(),
                                            powerUps.getId()).executeSingle();

                                    if(matchDayPowerUp != null)
                                    {
                                        matchDayPowerUp.enabled = currItem.isEnabled();
                                        matchDayPowerUp.save();
                                    }
                                }
                            }

                            // The formation page picks up the saved flags when it is the current
                            // page.
                            updateFormationFragmentValues();
                        }
                    }
                }).fail(new FailCallback<ResponseBaseDTO>()
                {
                    @Override
                    public void onFail(ResponseBaseDTO result)
                    {
                        if (result != null && !TextUtils.isEmpty(result.getMessage()))
                        {
                            GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPrivateLeagueClick(String groupId)
    {
        // The group id goes under the PrivateLeagueActivity extra key; the launch uses the usual
        // shared-element pairs.
        Intent intent = new Intent(DashboardActivity.this, PrivateLeagueActivity.class);
        intent.putExtra("it.ixdevex.fantaseriea.ui.leagues.PrivateLeagueActivity.EXTRA_GROUP_ID", groupId);

        View statusBar = findViewById(android.R.id.statusBarBackground);
        View navBar = findViewById(android.R.id.navigationBarBackground);
        View appBar = findViewById(R.id.activity_dashboard_app_bar);

        List<Pair> pairs = new ArrayList<>();

        if (statusBar != null)
        {
            pairs.add(Pair.create(statusBar, Window
                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navBar != null)
        {
            pairs.add(Pair.create(navBar, Window
                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (appBar != null)
        {
            pairs.add(Pair.create(appBar, "appbar"));
        }

        ActivityCompat.startActivity(DashboardActivity.this, intent, ActivityOptionsCompat
            .makeSceneTransitionAnimation(DashboardActivity.this,
                pairs.toArray(new Pair[pairs.size()])).toBundle());
    }

    @Override
    public void onCreatePrivateLeagueClick()
    {
        // Opens league options in creation mode; the mode is passed as the LeagueOptionsMode
        // value.
        Intent intent = new Intent(DashboardActivity.this, LeagueOptionsActivity.class);
        intent.putExtra("it.ixdevex.fantaseriea.ui.leagues.LeagueOptionsActivity.EXTRA_OPTIONS_MODE",
            LeagueCreationFragment.LeagueOptionsMode.CREATION);

        startActivity(intent);
    }

    public void showDreamTeamChoiceDialogIfNeeded()
    {
        // The dialog is needed when the user has no dream team id, or when the stored id matches
        // no local DreamTeam row; in that case the id is cleared and saved first.
        User meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        boolean showDialog = false;

        if (meUser.dreamTeamId != null)
        {
            DreamTeam dreamTeam = new Select().from(DreamTeam.class).where("tid = ?", meUser
                .dreamTeamId).executeSingle();

            if (dreamTeam == null)
            {
                meUser.dreamTeamId = null;
                meUser.save();

                showDialog = true;
            }
        }
        else
        {
            showDialog = true;
        }

        if(showDialog)
        {

            // Not cancelable and with only one button, so the dialog can be left only through the
            // profile screen. It is checked after each full home refresh, so it keeps coming back
            // until a team is chosen.
            new MaterialDialog.Builder(DashboardActivity.this)
                .title(R.string.favourite_team_dialog_title)
                .content(R.string.favourite_team_selection_header_two)
                .cancelable(false)
                .positiveText(R.string.add)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                        which)
                    {
                        // Opens the profile screen with the favourite-team action and the same
                        // shared-element pairs used elsewhere.
                        Intent intent = new Intent(DashboardActivity.this, ProfileActivity.class);
                        intent.setAction(
                            "it.ixdevex.fantaseriea.ui.settings.profile.ProfileActivity.ACTION_SHOW_FAVOURITE_TEAM_CHOICE");

                        View statusBar = findViewById(android.R.id.statusBarBackground);
                        View navBar = findViewById(android.R.id.navigationBarBackground);
                        View appBar = findViewById(R.id.activity_dashboard_app_bar);

                        List<Pair> pairs = new ArrayList<>();

                        if (statusBar != null)
                        {
                            pairs.add(Pair.create(statusBar, Window
                                .STATUS_BAR_BACKGROUND_TRANSITION_NAME));
                        }

                        if (navBar != null)
                        {
                            pairs.add(Pair.create(navBar, Window
                                .NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
                        }

                        if (appBar != null)
                        {
                            pairs.add(Pair.create(appBar, "appbar"));
                        }

                        ActivityCompat.startActivity(DashboardActivity.this, intent,
                            ActivityOptionsCompat
                            .makeSceneTransitionAnimation(DashboardActivity.this,
                                pairs.toArray(new Pair[pairs.size()]))
                            .toBundle());
                    }
                })
                .show();
        }
    }
}
