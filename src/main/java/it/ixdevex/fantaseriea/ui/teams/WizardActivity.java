/*
 * Hosts the team-creation wizard, showing one fragment at a time in a single content frame. It
 * reacts to each fragment's callbacks by calling the REST managers, saving results to the local
 * ActiveAndroid tables and swapping in the next fragment. The first step comes from an intent
 * extra. A team name leads to badge customization and then to the share screen, and choosing a
 * favourite team opens the dashboard once four requests have settled. Before sharing or inviting
 * through Facebook, Twitter or WhatsApp, it first secures a social connection, storage permission
 * or cached badge image. Most errors are posted as ApiEvents on the default EventBus.
 */
package it.ixdevex.fantaseriea.ui.teams;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.ApiEvent;
import com.callaren.socialapi.manager.FacebookManager;
import com.callaren.socialapi.manager.TwitterManager;
import com.callaren.socialapi.persistence.SocialConnection;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.FavouriteTeamChoice;
import it.ixdevex.fantaseriea.datamodel.OptimalTeamChoice;
import it.ixdevex.fantaseriea.networking.dtos.CallToActionDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTActionsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTCatalogsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTFantabitsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTNextMatchDayInfoManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTimcoinsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.DreamTeam;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.authentication.AccessActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.settings.profile.fragments.BadgeShopFragment;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.BadgeShopFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.BadgeShopFragmentOptionsMenuListener;
import it.ixdevex.fantaseriea.ui.teams.fragments.FavouriteTeamFragment;
import it.ixdevex.fantaseriea.ui.teams.fragments.OptimalTeamFragment;
import it.ixdevex.fantaseriea.ui.teams.fragments.RosterSelectionCompletedFragment;
import it.ixdevex.fantaseriea.ui.teams.fragments.TeamNameFragment;
import it.ixdevex.fantaseriea.ui.teams.fragments.WizardViewPagerFragment;
import it.ixdevex.fantaseriea.ui.teams.interfaces.FavouriteTeamFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.interfaces.RosterCreationFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.interfaces.RosterSelectionCompletedFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.interfaces.TeamNameFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.interfaces.WizardViewPagerFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;
import it.ixdevex.fantaseriea.utils.ui.androidstorage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class WizardActivity extends BaseAppCompatActivity implements TeamNameFragmentInteractionListener,
        WizardViewPagerFragmentInteractionListener, RosterCreationFragmentInteractionListener, RosterSelectionCompletedFragmentInteractionListener,
        FavouriteTeamFragmentInteractionListener, BadgeShopFragmentInteractionListener, BadgeShopFragmentOptionsMenuListener {

    /**
     * ButterKnife fills these views in onCreate, so they cannot be used before bind runs.
     * progressBarHolder is the overlay that setProgressVisibility fades in and out.
     */
    @BindView(R.id.activity_wizard_external_layout)
    FrameLayout externalLayout;
    @BindView(R.id.activity_wizard_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_wizard_sliding_tabs)
    TabLayout mTabs;
    @BindView(R.id.activity_wizard_content_frame)
    FrameLayout activityWizardContentFrame;
    @BindView(R.id.activity_wizard_progressbar_holder)
    FrameLayout progressBarHolder;

    /**
     * Pattern and symbol drawable ids and badge colours, read from array resources in onCreate and
     * handed to the customization pager. The same colours array fills every colour argument of the
     * pager.
     */
    private int availablePatternsIds[];
    private int colors[];
    private int availableBlackSymbols[];

    /**
     * Activity request codes. Activity results and permission results arrive through separate
     * callbacks, so sharing the value 3 with PERMISSION_REQUEST_WHATSAPP_SHARE causes no clash.
     * Only the Twitter code is acted on in onActivityResult.
     */
    private static final int TWITTER_SHARE_ACTIVITY_REQUEST_CODE = 3;
    private static final int WHATSAPP_SHARE_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Key of the extra that names the first step. Its value must be one of the four EXTRA_FRAGMENT
     * constants below; onCreate compares it with each of them and throws on any other value.
     */
    public static final String FRAGMENT_TO_DISPLAY_EXTRA = "WizardActivity.FRAGMENT_TO_DISPLAY_EXTRA";
    public static final String EXTRA_FRAGMENT_TEAM_NAME = "WizardActivity.EXTRA_FRAGMENT_TEAM_NAME";
    public static final String EXTRA_FRAGMENT_CUSTOMIZATION = "WizardActivity.EXTRA_FRAGMENT_CUSTOMIZATION";
    public static final String EXTRA_FRAGMENT_SHARE = "WizardActivity.EXTRA_FRAGMENT_SHARE";
    public static final String EXTRA_FRAGMENT_FAVOURITE_TEAM = "WizardActivity.EXTRA_FRAGMENT_FAVOURITE_TEAM";
    /**
     * Kept so that onDestroy can remove the same instance that onCreate registered.
     */
    private BackStackListener mBackStackListener;
    /**
     * Receives every activity result in onActivityResult and passes it on to the Facebook SDK. The
     * share dialog's callback depends on that forwarding.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * The team name appended to the stored share URL base. onCreate sets it from an existing team,
     * and a successful createTeam sets it for a new team.
     */
    private String submittedTeamName;
    /**
     * The badge download's target. Picasso holds targets weakly, so it is kept here until the
     * image arrives.
     */
    private Target badgeTarget;
    /**
     * Permission request codes, matched in onRequestPermissionsResult to decide which share or
     * invite to resume.
     */
    private static final int PERMISSION_REQUEST_TWITTER_SHARE = 0;
    private static final int PERMISSION_REQUEST_WHATSAPP_SHARE = 3;
    /**
     * Created in onCreate. The listener classes in this package reach mUserManager and
     * mActionsManager directly, so these fields must stay visible within the package.
     */
    RESTTeamsManager mTeamsManager;
    RESTCatalogsManager mCatalogsManager;
    RESTUserManager mUserManager;
    RESTActionsManager mActionsManager;
    RESTFantabitsManager mFantabitsManager;
    RESTTimcoinsManager mTimcoinsManager;
    RESTNextMatchDayInfoManager mNextMatchDayInfoManager;
    /**
     * Created by the field initializer before onCreate runs. Every Facebook share dialog this
     * activity opens reuses it.
     */
    private FacebookCallback<Sharer.Result> facebookShareCallback = new FacebookShareCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wizard);

        // Binding must come before any use of the bound views, including the toolbar passed to
        // setSupportActionBar below.
        ButterKnife.bind(this);

        mTeamsManager = new RESTTeamsManager();
        mCatalogsManager = new RESTCatalogsManager();
        mUserManager = new RESTUserManager();
        mActionsManager = new RESTActionsManager();
        mFantabitsManager = new RESTFantabitsManager();
        mTimcoinsManager = new RESTTimcoinsManager();
        mNextMatchDayInfoManager = new RESTNextMatchDayInfoManager();

        // setup element transitions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // setup shared elements transitions
            postponeEnterTransition();

            // The postponed enter transition resumes on the first pre-draw of the decor view, when
            // the layout is ready. The listener removes itself first, so the transition starts
            // only once.
            final View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }

                    return true;
                }
            });

        }

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }

        // Must exist before doShareAction registers a dialog callback and before onActivityResult
        // forwards a result to it.
        facebookCallbackManager = CallbackManager.Factory.create();

        // Copies each colour into an int array; an entry that is not a colour reads as 0. recycle
        // releases the TypedArray, so it must not be used afterwards.
        TypedArray arr = this.getResources().obtainTypedArray(R.array.badgeColorsPrimary);
        this.colors = new int[arr.length()];
        for( int i = 0; i < arr.length(); i++ )
            this.colors[i] = arr.getColor(i,0);
        arr.recycle();

        // Drawable resource ids for the patterns; -1 marks an entry that is not a resource
        // reference.
        TypedArray arrPatterns = this.getResources().obtainTypedArray(R.array.available_badge_patterns);
        this.availablePatternsIds = new int[arrPatterns.length()];
        for( int i = 0; i < arrPatterns.length(); i++ )
            this.availablePatternsIds[i] = arrPatterns.getResourceId(i,-1);
        arrPatterns.recycle();

        TypedArray arrSymbols = this.getResources().obtainTypedArray(R.array.available_badge_symbols_black);
        this.availableBlackSymbols = new int[arrSymbols.length()];
        for( int i = 0; i < arrSymbols.length(); i++ )
            this.availableBlackSymbols[i] = arrSymbols.getResourceId(i,-1);
        arrSymbols.recycle();

        // A user who already has a team shares it under its name; the team-name step sets it for a
        // new team.
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if (me != null && me.team != null) {
            submittedTeamName = me.team.name;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The extra is compared with each constant in turn. For example, EXTRA_FRAGMENT_SHARE
            // opens the share screen directly, without a back stack entry.
            if (intent.getStringExtra(FRAGMENT_TO_DISPLAY_EXTRA).equals(EXTRA_FRAGMENT_TEAM_NAME)) {

                TeamNameFragment fragment = TeamNameFragment.newInstance();
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.activity_wizard_content_frame,
                                fragment,
                                "com.tim.fantaseriea.teamcreationactivity.fragments.TeamNameFragment.TAG").
                        commit();

            } else if (intent.getStringExtra(FRAGMENT_TO_DISPLAY_EXTRA).equals(EXTRA_FRAGMENT_CUSTOMIZATION)) {

                WizardViewPagerFragment fragment = WizardViewPagerFragment.newInstance(this.availablePatternsIds,this.colors,this.colors, this.availableBlackSymbols,this.colors,this.colors,this.colors);
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.activity_wizard_content_frame,
                                fragment,
                                "WizardViewPagerFragment.TAG").
                        commit();

            } else if (intent.getStringExtra(FRAGMENT_TO_DISPLAY_EXTRA).equals(EXTRA_FRAGMENT_SHARE)) {

                RosterSelectionCompletedFragment fragment = RosterSelectionCompletedFragment.newInstance();
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.activity_wizard_content_frame,
                                fragment,
                                "RosterSelectionCompletedFragment.TAG").
                        commit();

            } else if (intent.getStringExtra(FRAGMENT_TO_DISPLAY_EXTRA).equals(EXTRA_FRAGMENT_FAVOURITE_TEAM)) {

                // The icon is a drawable named after the team, with all whitespace removed and
                // letters lower-cased. For example, a team named Foo Bar looks up the drawable
                // foobar. When no such drawable exists getIdentifier returns 0, and the choice
                // gets a null icon. No choice starts selected.
                List<DreamTeam> teamsList = new Select().from(DreamTeam.class).execute();
                ArrayList<FavouriteTeamChoice> choicesList = new ArrayList<>();
                for (int i = 0; i < teamsList.size(); i++) {
                    DreamTeam curTeam = teamsList.get(i);
                    String modifiedTeamName = curTeam.name.replaceAll("\\s", "").toLowerCase();
                    int resId = getResources().getIdentifier(modifiedTeamName,
                            "drawable",
                            getPackageName());
                    if (resId != 0) {
                        choicesList.add(new FavouriteTeamChoice(resId, curTeam.tid, curTeam.name, false));
                    } else {
                        choicesList.add(new FavouriteTeamChoice(null, curTeam.tid, curTeam.name, false));
                    }
                }
                FavouriteTeamFragment favouriteTeamFragment = FavouriteTeamFragment.newInstance(choicesList, true);
                // Unlike the other starting steps, this one is pushed onto the back stack.
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.activity_wizard_content_frame,
                                favouriteTeamFragment,
                                "FavouriteTeamFragment.TAG").
                        addToBackStack("RosterSelectionCompletedFragment.TAG").
                        commit();

            } else {
                // An Error rather than an Exception, so catch blocks written for exceptions do not
                // stop the start-up from aborting.
                throw new Error("Error: invalid starting intent extra -> " + intent.getStringExtra(FRAGMENT_TO_DISPLAY_EXTRA));
            }
        } else { // default behavior
            // Without an intent, the wizard starts at the team-name step.
            TeamNameFragment fragment = TeamNameFragment.newInstance();
            getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.activity_wizard_content_frame,
                            fragment,
                            "com.tim.fantaseriea.teamcreationactivity.fragments.TeamNameFragment.TAG").
                    commit();
        }

        // Registered after the first transaction is committed. From then on it switches the Up
        // arrow according to the back stack count.
        mBackStackListener = new BackStackListener();
        getSupportFragmentManager().addOnBackStackChangedListener(mBackStackListener);
    }

    /**
     * The tab callbacks of the pager fragment do nothing in this activity.
     */
    @Override
    public void setupTabs(ViewPager viewPager) {
    }

    @Override
    public void showTabs() {
    }

    @Override
    public void hideTabs() {
    }

    @Override
    public void onTeamNameSubmit(String teamName) {

        // An empty name is ignored, with no request and no message.
        if (!teamName.isEmpty()) {
            final User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            // With no stored user or token, the user is sent to sign-in with request code 1
            // instead of creating a team.
            if (me != null && me.accessToken != null) {
                DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<>();
                // On success, the server's team id becomes the tid of a new local Team. Later
                // badge calls use that tid. The Team is linked to the user before the
                // customization pager replaces the name screen.
                mTeamsManager.createTeam(1, promise, teamName, "Bearer", me.accessToken);
                promise.
                        then(team -> {
                            // Kept for the share links, which append it to the team URL base.
                            submittedTeamName = teamName;

                            // persist the team
                            Team myTeam = new Team();
                            myTeam.name = teamName;
                            myTeam.timeCreated = DateUtils.getCurrentDateTimeISO8601();
                            myTeam.tid = team.getId();
                            myTeam.save();

                            // update my user
                            me.team = myTeam;
                            me.save();

                            // start customization
                            WizardViewPagerFragment fragment = WizardViewPagerFragment.newInstance(this.availablePatternsIds,this.colors,this.colors, this.availableBlackSymbols,this.colors,this.colors,this.colors);
                            getSupportFragmentManager().
                                    beginTransaction().
                                    replace(R.id.activity_wizard_content_frame,
                                            fragment,
                                            "WizardViewPagerFragment.TAG").
                                    commit();
                        }).
                        fail(error -> {
                            // A snackbar appears only when the rejection carries a non-empty
                            // message; otherwise the failure passes silently.
                            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                GeneralUtilityClasses.showErrorSnackbar(error.getMessage());
                            }
                        });
            } else {
                Intent intent = new Intent(WizardActivity.this, AccessActivity.class);
                intent.putExtra("com.tim.fantaseriea.AccessActivity.ACCESS_TYPE_EXTRA", "com.tim.fantaseriea.AccessActivity.EXTRA_TYPE_SIGN_IN");
                startLoginActivityForResult(intent, 1);
            }
        }

    }
 
    @Override
    public void onBackMenuAction() {
        // Clears the data held through StorageUtils, then closes the wizard.
        StorageUtils.clearData(getApplicationContext());
        finish();
    }

    @Override
    public void customizationDone(TeamDTO.BadgeCode badgeCode,String badgePrimaryColor,String badgeSecondaryColor,TeamDTO.BadgeSymbolCode badgeSymbol) {
        // The overlay stays visible until the badge update and the team fetch that follows it have
        // both settled, or until the update fails.
        setProgressVisibility(View.VISIBLE);
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if (me != null && me.team != null) {
            final Team team = me.team;
            DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<>();
            // For FULL_PIATTA the two colours are sent in swapped order: primary red with
            // secondary blue goes out as blue, then red. The local Team saved below still keeps
            // them unswapped.
            if (badgeCode.equals(TeamDTO.BadgeCode.FULL_PIATTA)) {
                mTeamsManager.updateTeamBadgeAndJersey(1, promise, team.tid, badgeCode, badgeSecondaryColor, badgePrimaryColor, badgeSymbol, "Bearer", me.accessToken);
            } else {
                mTeamsManager.updateTeamBadgeAndJersey(1, promise, team.tid, badgeCode, badgePrimaryColor, badgeSecondaryColor, badgeSymbol, "Bearer", me.accessToken);
            }
            promise.
                    then(nothing -> {
                            // The local copy changes only after the server has accepted the
                            // update.
                            team.badgeCode = badgeCode;
                            team.badgePrimaryColor = badgePrimaryColor;
                            team.badgeSecondaryColor = badgeSecondaryColor;
                            team.badgeSymbolCode = badgeSymbol;
                            team.save();
                            me.save();

                        // Whatever the outcome of this fetch, the overlay is hidden and the share
                        // screen replaces the customization pager.
                        DeferredObject<Team, ResponseBaseDTO, Void> afterDBupdatePromise = new DeferredObject<>();
                        mTeamsManager.fetchMeTeam(1, afterDBupdatePromise, "Bearer", me.accessToken);
                        afterDBupdatePromise.always((state, resultTeam, rejection) -> {
                            setProgressVisibility(View.GONE);
                            showBadgeShopDialog();
                        });
                        }).
                    fail(rejection -> {
                        setProgressVisibility(View.GONE);
                        if (rejection != null && !TextUtils.isEmpty(rejection.getMessage())) {
                            GeneralUtilityClasses.showErrorSnackbar(rejection.getMessage());
                        }
                    });
        } else {
            // With no user or team the overlay is hidden and sign-in opens, since the badge cannot
            // be tied to a team.
            setProgressVisibility(View.GONE);
            Intent intent = new Intent(WizardActivity.this, AccessActivity.class);
            intent.putExtra("com.tim.fantaseriea.AccessActivity.ACCESS_TYPE_EXTRA", "com.tim.fantaseriea.AccessActivity.EXTRA_TYPE_SIGN_IN");
            startLoginActivityForResult(intent, 1);
        }
    }

    @Override
    public void OnOptimalTeamCreationButtonClicked() {
        ArrayList<OptimalTeamChoice> choices = new ArrayList<>();
        // Two fixed choices. The titles and descriptions are paired by index, so both arrays must
        // keep the same length.
        String title[] = {
                "Pochi ma buoni",
                "Rosa 100%"};
        String description[] = {
                "Spendi molto, rosa ridotta",
                "Risparmia, rosa completa"
        };
        for (int i = 0; i < title.length; i++) {
            choices.add(new OptimalTeamChoice(title[i], description[i]));
        }
        OptimalTeamFragment fragment = OptimalTeamFragment.newInstance(choices);
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.activity_wizard_content_frame,
                        fragment,
                        "com.tim.fantaseriea.wizardactivity.fragments.OptimalTeamFragment.TAG").
                addToBackStack("com.tim.fantaseriea.wizardactivity.fragments.RosterCreationFragment.TAG").
                commit();
    }

    @Override
    public void OnRosterSave() {
        // Pushed onto the back stack, so Back or Up returns to the previous screen.
        RosterSelectionCompletedFragment fragment = RosterSelectionCompletedFragment.newInstance();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.activity_wizard_content_frame,
                        fragment,
                        "RosterSelectionCompletedFragment.TAG").
                addToBackStack("com.tim.fantaseriea.wizardactivity.fragments.RosterCreationFragment.TAG").
                commit();

    }

    @Override
    public void OnRosterCreationComplete() {
        // Uses the same icon lookup as onCreate, but the team whose tid equals the user's
        // dreamTeamId starts selected. Without a stored user or team rows, the list stays empty
        // and the fragment still opens.
        ArrayList<FavouriteTeamChoice> mChoices = new ArrayList<>();

        List<DreamTeam> teamsList = new Select().from(DreamTeam.class).execute();

        if (teamsList != null) {
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            if (me != null) {
                for (int i = 0; i < teamsList.size(); i++) {
                    DreamTeam curTeam = teamsList.get(i);
                    String modifiedTeamName = curTeam.name.replaceAll("\\s", "").toLowerCase();
                    int resId = getResources().getIdentifier(modifiedTeamName,
                            "drawable",
                            getPackageName());
                    if (curTeam.tid.equals(me.dreamTeamId)) {
                        if (resId != 0) {
                            mChoices.add(new FavouriteTeamChoice(resId, curTeam.tid, curTeam.name, true));
                        } else {
                            mChoices.add(new FavouriteTeamChoice(null, curTeam.tid, curTeam.name, true));
                        }
                    } else {
                        if (resId != 0) {
                            mChoices.add(new FavouriteTeamChoice(resId, curTeam.tid, curTeam.name, false));
                        } else {
                            mChoices.add(new FavouriteTeamChoice(null, curTeam.tid, curTeam.name, false));
                        }
                    }
                }
            }
        }

        FavouriteTeamFragment favouriteTeamFragment = FavouriteTeamFragment.newInstance(mChoices, true);
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.activity_wizard_content_frame,
                        favouriteTeamFragment,
                        "FavouriteTeamFragment.TAG").
                addToBackStack("RosterSelectionCompletedFragment.TAG").
                commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up pops one fragment; BackStackListener hides the arrow once the stack is empty.
                getSupportFragmentManager().popBackStack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removes the instance added in onCreate, so the fragment manager no longer calls back
        // into a destroyed activity.
        getSupportFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        super.onDestroy();
    }

    /**
     * Shows the Up arrow only while the back stack holds at least one entry, for example after
     * OnRosterSave has pushed the share screen.
     */
    private class BackStackListener implements FragmentManager.OnBackStackChangedListener {
        @Override
        public void onBackStackChanged() {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            } else {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    /**
     * Expects the upper-case type, FACEBOOK or TWITTER; null or any other value does nothing. Both
     * social listeners and onShareButtonClick call it once a badge URL has been picked.
     */
    final void doShareAction(String socialProvider, String badgeUrl) {
        if (socialProvider != null) {
            if (socialProvider.equals("FACEBOOK")) {
                // The callback is registered for each new dialog. The share result reaches it only
                // because onActivityResult forwards to facebookCallbackManager.
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.registerCallback(facebookCallbackManager, facebookShareCallback);
                // When the device cannot show a link share, nothing happens and no error is
                // posted.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                    String shareTeamUrl = sharedPref.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_FANTASY_TEAM_URL", null);
                    // Share URL is the stored team URL base followed by the user's team name.
                    // If the base is missing, the URL is empty.
                    StringBuilder builder = new StringBuilder();
                    if (shareTeamUrl != null) {
                        builder.append(shareTeamUrl);
                        builder.append(submittedTeamName);
                    }
                    // The chosen badge URL becomes the preview image, next to the title and text
                    // taken from resources.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder().
                            setContentUrl(Uri.parse(builder.toString()))
                            .setContentTitle(getResources().getString(R.string.facebook_share_content_title))
                            .setContentDescription(getResources().getString(R.string.facebook_share_content_text))
                            .setImageUrl(Uri.parse(badgeUrl))
                            .build();
                    shareDialog.show(linkContent);
                }
            } else if (socialProvider.equals("TWITTER")) {
                // Check if the WRITE_EXTERNAL_STORAGE permission has been granted
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    performTwitterShare(badgeUrl);
                } else {
                    // The user's answer comes back in onRequestPermissionsResult, which then calls
                    // performTwitterShare itself.
                    requestWriteExternalStoragePermission(PERMISSION_REQUEST_TWITTER_SHARE);
                }
            }
        }
    }

    /**
     * Caches the team badge as a PNG in the public Downloads folder, then opens the tweet composer
     * with it. A file that already exists is reused without downloading again. Needs a stored user
     * who has a team.
     */
    public void performTwitterShare(String badgeUrl) {
        if (StorageUtils.isExternalStorageReadable()) {
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

            // build photo file name
            StringBuilder builder = new StringBuilder();
            // The file name joins the non-null badge code, primary colour, secondary colour and
            // symbol with no separator or extension. For example, values A, 1, 2 and S give A12S.
            // When all four are null the name is empty, and an internal error is posted.
            if (me.team.badgeCode != null) {
                builder.append(me.team.badgeCode);
            }
            if (me.team.badgePrimaryColor != null) {
                builder.append(me.team.badgePrimaryColor);
            }
            if (me.team.badgeSecondaryColor != null) {
                builder.append(me.team.badgeSecondaryColor);
            }
            if (me.team.badgeSymbolCode != null) {
                builder.append(me.team.badgeSymbolCode);
            }
            String fileName = builder.toString();
            if (!fileName.isEmpty()) {

                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), fileName);

                // Need to implement a new Target object for Picasso
                if (!file.exists()) {

                    // Picasso drives this target: onPrepareLoad shows the overlay, and either the
                    // loaded or the failed callback hides it again.
                    Target loadTarget = new Target() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            setProgressVisibility(View.GONE);

                            try {
                                if (StorageUtils.isExternalStorageWritable()) {
                                    File file = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS), fileName);
                                    FileOutputStream ostream = new FileOutputStream(file);
                                    // PNG is lossless, so the quality value 100 does not change
                                    // the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                    ostream.flush();
                                    ostream.close();
                                    // The composer gets a plain file Uri for the path it has just
                                    // written.
                                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS), fileName));
                                    showTweetComposer(imageUri);
                                } else {
                                    // When storage is not writable, or the write throws, the tweet
                                    // still opens, only without an image.
                                    showTweetComposer(null);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                showTweetComposer(null);
                            }

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            setProgressVisibility(View.GONE);
                            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                            event.setMsg(getResources().getString(R.string.failed_downloading_badge_image));
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            setProgressVisibility(View.VISIBLE);
                        }
                    };

                    // With no badge URL the composer opens without an image. This happens, for
                    // example, after the permission was denied and null was passed in.
                    if (badgeUrl != null && !badgeUrl.isEmpty()) {
                        badgeTarget = loadTarget;
                        Picasso.with(this).load(badgeUrl).into(loadTarget);
                    } else {
                        showTweetComposer(null);
                    }

                } else {

                    // A cached file is shared at once. The composer is built here with no team URL
                    // and is not started for a result, so the call to action in onActivityResult
                    // does not run for this path.
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), fileName));
                    TweetComposer.Builder builderTwitter = new TweetComposer.Builder(this)
                            .text(getResources().getString(R.string.facebook_share_content_text))
                            .image(imageUri);
                    builderTwitter.show();

                }
            } else {
                // Reached only when all four badge fields are null.
                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                event.setMsg(getResources().getString(R.string.internal_error));
                EventBus.getDefault().post(event);
            }
        } else {
            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(getResources().getString(R.string.failed_reading_from_external_storage));
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Opens the composer for a result, with the share text, the optional image and the team URL
     * built as in doShareAction. onActivityResult handles the outcome under
     * TWITTER_SHARE_ACTIVITY_REQUEST_CODE.
     */
    public void showTweetComposer(Uri imageUri) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String shareTeamUrl = sharedPref.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_FANTASY_TEAM_URL", null);
        StringBuilder builder = new StringBuilder();
        if (shareTeamUrl != null) {
            builder.append(shareTeamUrl);
            builder.append(submittedTeamName);
        }
        TweetComposer.Builder builderTwitter = new TweetComposer.Builder(this)
                .text(getResources().getString(R.string.facebook_share_content_text));
        if (imageUri != null) {
            builderTwitter.image(imageUri);
        }
        // With no stored URL base the builder is empty, so new URL throws MalformedURLException,
        // which is caught. The tweet then opens with no link.
        try {
            builderTwitter.url(new URL(builder.toString()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Intent intent = builderTwitter.createIntent();
        startActivityForResult(intent, TWITTER_SHARE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_TWITTER_SHARE) {
            // A grant shares using only badgeUrlLarge, without the medium and small fallback used
            // elsewhere. A denial still shares, passing null so that no download is attempted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                String badgeUrl = me.team.badgeUrlLarge;
                performTwitterShare(badgeUrl);
            } else {
                performTwitterShare(null);
            }
        } else if (requestCode == PERMISSION_REQUEST_WHATSAPP_SHARE) {
            // A denied WhatsApp request ends with no message. A grant re-reads the large badge URL
            // and the team name from the stored user.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                performWhatsappInvite(me.team.badgeUrlLarge, me.team.name);
            }
        }
    }

    // request the WRITE_EXTERNAL_STORAGE permission
    private void requestWriteExternalStoragePermission(final int requestCode) {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            showSnackbar(getResources().getString(R.string.permission_write_external_storage_rationale), Snackbar.LENGTH_INDEFINITE,
                    getResources().getString(android.R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The request code is passed through unchanged, so the answer reaches
                            // the matching branch of onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(WizardActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    requestCode);
                        }
                    });
        } else {
            // Permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    @Override
    public void onFacebookInviteButtonClick(String badgeUrl) {
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        // The username becomes the invite link's query value, so a missing or empty username stops
        // here with an error event.
        if (me != null && me.username != null && !me.username.isEmpty()) {

            SocialConnection connection = new Select().
                    from(SocialConnection.class).
                    where("provider = ?", "facebook").
                    executeSingle();
            // A stored facebook connection skips the login. Otherwise FacebookInviteLoginListener
            // registers the new connection and then calls performFacebookInvite.
            if (connection != null) {
                performFacebookInvite(me.username, badgeUrl);
            } else {
                FacebookManager.getInstance(this).login(this, new FacebookInviteLoginListener(this, me, badgeUrl));
            }

        } else {
            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(getResources().getString(R.string.action_could_not_be_performed_error));
            EventBus.getDefault().post(event);
        }

    }

    final void performFacebookInvite(String username, String badgeUrl) {
        // When the invite dialog cannot be shown, nothing happens.
        if (AppInviteDialog.canShow()) {
            // The app link is built from string resources: a scheme, an authority, one path
            // segment and a query parameter that holds the username. Uri.Builder encodes the
            // username.
            Uri.Builder builder = new Uri.Builder();
            builder
                    .scheme(getResources().getString(R.string.facebook_invite_url_scheme))
                    .authority(getResources().getString(R.string.facebook_invite_url_authority))
                    .appendPath(getResources().getString(R.string.facebook_invite_url_path_to_be_appended))
                    .appendQueryParameter(getResources().getString(R.string.facebook_invite_url_query_param), username);
            String url = builder.build().toString();

            AppInviteContent content = new AppInviteContent.Builder().
                    setApplinkUrl(url).
                    build();

            AppInviteDialog.show(this, content);
        }
    }

    @Override
    public void onShareButtonClick(String socialConnectionType) {
        String socialProvider;
        // Every type other than FACEBOOK is treated as twitter. The lower-case name selects both
        // the stored connection and the login manager.
        if (socialConnectionType.equals("FACEBOOK")) {
            socialProvider = "facebook";
        } else {
            socialProvider = "twitter";
        }
        SocialConnection connection = new Select().
                from(SocialConnection.class).
                where("provider = ?", socialProvider).
                executeSingle();
        // With no connection, the matching manager logs in, and SocialShareLoginListener then
        // registers the connection and shares.
        if (connection == null) {
            (socialProvider.equals("facebook") ? FacebookManager.getInstance(this) : TwitterManager.getInstance(this))
                    .login(this, new SocialShareLoginListener(this, socialProvider, socialConnectionType));
        } else {
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            // With a connection but no user or token, nothing happens and no event is posted.
            if (me != null) {
                if (me.accessToken != null && !me.accessToken.isEmpty()) {
                    // Uses the same large, medium, small preference as SocialShareLoginListener.
                    if (me.team != null && (me.team.badgeUrlLarge != null || me.team.badgeUrlMedium != null || me.team.badgeUrlSmall != null)) {
                        // try and share badgeUrlLarge field first
                        String badgeUrl = me.team.badgeUrlLarge;
                        if (badgeUrl == null) {
                            // try and share badgeUrlMedium field
                            badgeUrl = me.team.badgeUrlMedium;
                        }
                        if (badgeUrl == null) {
                            // try and share badgeUrlSmall field
                            badgeUrl = me.team.badgeUrlSmall;
                        }
                        doShareAction(socialConnectionType, badgeUrl);
                    } else {
                        ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                        event.setMsg(getResources().getString(R.string.social_connection_fail_general));
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }

    }

    @Override
    public void onWhatsappInviteButtonClick(String badgeUrl, String teamName) {
        // Check if the WRITE_EXTERNAL_STORAGE permission has been granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            performWhatsappInvite(badgeUrl, teamName);
        } else {
            // After the request, onRequestPermissionsResult reads the badge URL and the team name
            // again from the stored user, rather than using these arguments.
            requestWriteExternalStoragePermission(PERMISSION_REQUEST_WHATSAPP_SHARE);
        }

    }

    /**
     * Follows the same steps as performTwitterShare, but caches a JPEG and hands it to WhatsApp
     * through a FileProvider content Uri.
     */
    private void performWhatsappInvite(String badgeUrl, String teamName) {
        if (StorageUtils.isExternalStorageReadable()) {
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

            // build jpeg photo file name
            StringBuilder builder = new StringBuilder();
            if (me.team.badgeCode != null) {
                builder.append(me.team.badgeCode);
            }
            if (me.team.badgePrimaryColor != null) {
                builder.append(me.team.badgePrimaryColor);
            }
            if (me.team.badgeSecondaryColor != null) {
                builder.append(me.team.badgeSecondaryColor);
            }
            if (me.team.badgeSymbolCode != null) {
                builder.append(me.team.badgeSymbolCode);
            }
            // The suffix is always added, so a user with all badge fields null gets a file named
            // just .jpeg.
            builder.append(".jpeg");
            String fileName = builder.toString();
            if (!fileName.isEmpty()) {
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), fileName);
                // Need to implement a new Target object for Picasso
                if (!file.exists()) {
                    Target loadTarget = new Target() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            setProgressVisibility(View.GONE);

                            try {
                                if (StorageUtils.isExternalStorageWritable()) {
                                    File file = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS), fileName);
                                    FileOutputStream ostream = new FileOutputStream(file);
                                    // JPEG at quality 70, which keeps the shared file smaller than
                                    // a lossless copy would be.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
                                    ostream.flush();
                                    ostream.close();
                                    // The authority must match a FileProvider declared by the app
                                    // whose paths cover Downloads; getUriForFile throws otherwise.
                                    Uri imageUri = FileProvider.getUriForFile(WizardActivity.this, "it.ixdevex.fantaseriea.fileprovider", new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS), fileName));
                                    sendWhatsappIntent(imageUri, teamName);
                                } else {
                                    // When storage is not writable, or the write throws, the
                                    // invite still goes out as text only.
                                    sendWhatsappIntent(null, teamName);
                                }
                            } catch (IOException e) {

                                e.printStackTrace();
                                sendWhatsappIntent(null, teamName);

                            }

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            setProgressVisibility(View.GONE);
                            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                            event.setMsg(getResources().getString(R.string.failed_downloading_badge_image));
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            setProgressVisibility(View.VISIBLE);
                        }
                    };

                    if (badgeUrl != null && !badgeUrl.isEmpty()) {
                        badgeTarget = loadTarget;
                        Picasso.with(this).load(badgeUrl).into(loadTarget);
                    } else {
                        // With no badge URL the invite is sent as text only.
                        sendWhatsappIntent(null, teamName);
                    }

                } else {
                    Uri imageUri = FileProvider.getUriForFile(WizardActivity.this, "it.ixdevex.fantaseriea.fileprovider", new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), fileName));
                    sendWhatsappIntent(imageUri, teamName);
                }
            } else {
                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                event.setMsg(getResources().getString(R.string.internal_error));
                EventBus.getDefault().post(event);
            }

        } else {
            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(getResources().getString(R.string.failed_reading_from_external_storage));
            EventBus.getDefault().post(event);
        }


    }

    private void sendWhatsappIntent(Uri imageUri, String teamName) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_SEND);
        // Restricted to the WhatsApp package. If it is not installed, startActivityForResult
        // throws ActivityNotFoundException, which is caught below.
        intent.setPackage("com.whatsapp");
        // The message is the invitation string, one space, then the team name.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.invitation_string) + " " + teamName);
        // The image stream and its JPEG type are added only when there is an image, so a text-only
        // intent carries no MIME type.
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/jpeg");
        }
        try {
            startActivityForResult(intent, WHATSAPP_SHARE_ACTIVITY_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(getResources().getString(R.string.whatsapp_not_found));
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void OnFavouriteTeamSelected(String dreamTeamId) {
        if (dreamTeamId != null) {
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

            // init fallback mechanism for failing requests
            final int REQUESTS_NUMBER = 4;
            // Four requests run in parallel. Each settled callback counts down, and the one that
            // reaches zero opens the dashboard, whether the requests succeeded or failed. For
            // example, if timcoins, fantabits and match day settle first, the favourite-team
            // callback sees 0 and launches. REQUESTS_NUMBER must equal the number of callbacks
            // below.
            CountDownLatch counter = new CountDownLatch(REQUESTS_NUMBER);

            // With no stored user, no request starts and the screen stays as it is.
            if (me != null) {
                DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<>();
                mUserManager.setUserFavouriteTeam(promise, dreamTeamId, null, "Bearer", me.accessToken);
                promise.always((state, voidResponse, rejection) -> {
                    counter.countDown();
                    // Only a resolved favourite-team request changes the local user; a failure
                    // still counts toward the launch.
                    if (state == Promise.State.RESOLVED) {
                        // Save user favourite team id
                        me.dreamTeamId = dreamTeamId;
                        me.save();
                    }
                    if (counter.getCount() == 0) {
                        launchDashBoardActivity();
                    }
                });

                DeferredObject<User, ResponseBaseDTO, Void> timcoinsPromise = new DeferredObject<>();
                mTimcoinsManager.fetchUserTimcoinsBalance(1, timcoinsPromise, "Bearer", me.accessToken);
                timcoinsPromise.
                        always((state, timcoinsNumber, rejection) -> {
                            counter.countDown();
                            if (counter.getCount() == 0) {
                                launchDashBoardActivity();
                            }
                        });

                DeferredObject<User, ResponseBaseDTO, Void> fantabitsPromise = new DeferredObject<>();
                mFantabitsManager.fetchUserFantabitsBalance(1, fantabitsPromise, "Bearer", me.accessToken);
                fantabitsPromise.
                        always((state, fantabitsNumber, rejection) -> {
                            counter.countDown();
                            if (counter.getCount() == 0) {
                                launchDashBoardActivity();
                            }
                        });

                DeferredObject matchDayInfoPromise = new DeferredObject<>();
                mNextMatchDayInfoManager.fetchNextMatchDayInfo(1, matchDayInfoPromise, "Bearer", me.accessToken);
                matchDayInfoPromise.always((result, matchDayInfo, rejection) -> {
                    // launch the dashboard once every request has completed
                    counter.countDown();
                    if (counter.getCount() == 0) {
                        launchDashBoardActivity();
                    }
                });
            }
        } else {
            // A null id means no team was chosen, so a dialog asks for a choice and nothing is
            // sent.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(R.string.warning_dialog_title)
                    .content(R.string.favourite_team_choice_required)
                    .positiveText(android.R.string.ok);
            builder.show();
        }
    }

    private void launchDashBoardActivity() {
        Intent intent = new Intent(this, DashboardActivity.class);
        // NEW_TASK with CLEAR_TASK removes the wizard and the rest of its task, so Back from the
        // dashboard cannot return here. finish also ends this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFavouriteTeamsListRefreshRequested() {
        // Initiate REST request data and persistence
        final DeferredObject<List<DreamTeam>, ResponseBaseDTO, Void> fetchDreamTeamsPromise = new DeferredObject<>();
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        // A missing user or token stops here with an Error, so this screen expects a signed-in
        // user.
        if (me != null && me.accessToken != null && !me.accessToken.isEmpty()) {
            mCatalogsManager.fetchAvailableDreamTeams(1, fetchDreamTeamsPromise, "current", "Bearer", me.accessToken);
        } else {
            throw new Error("Error querying user data: user could not be null at this point");
        }
        // The fragment is looked up once, before the response arrives. Both callbacks update it
        // only if it is still visible.
        FavouriteTeamFragment fragment = (FavouriteTeamFragment) getSupportFragmentManager().findFragmentByTag("FavouriteTeamFragment.TAG");
        fetchDreamTeamsPromise.
                then(dreamTeams -> {
                    List<FavouriteTeamChoice> dreamTeamChoices = new ArrayList<>();
                    if (fragment != null && fragment.isVisible()) {
                        if (dreamTeams != null) {
                            User me1 = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                            if (me1 != null) {
                                // Icons are paired with teams by position, so the i-th team from
                                // the server gets the i-th resource in real_teams_badges, and -1
                                // when that entry is not a resource. The server order and the
                                // array order must therefore agree.
                                TypedArray teamsBadgesResources = getResources().obtainTypedArray(R.array.real_teams_badges);
                                for (int i = 0; i < dreamTeams.size(); i++) {
                                    if (dreamTeams.get(i).tid.equals(me1.dreamTeamId)) {
                                        dreamTeamChoices.add(new FavouriteTeamChoice(teamsBadgesResources.getResourceId(i, -1), dreamTeams.get(i).tid, dreamTeams.get(i).name, true));
                                    } else {
                                        dreamTeamChoices.add(new FavouriteTeamChoice(teamsBadgesResources.getResourceId(i, -1), dreamTeams.get(i).tid, dreamTeams.get(i).name, false));
                                    }
                                }
                                teamsBadgesResources.recycle();
                            }
                        }
                        // A null team list or a missing user still completes the refresh, as a
                        // success with an empty list.
                        fragment.onRefreshCompleted(dreamTeamChoices, true);
                    }
                }).
                fail(rejection -> {
                    if (fragment != null && fragment.isVisible()) {
                        fragment.onRefreshCompleted(null, false);
                    }
                });
    }

    @Override
    public void onBadgeItemClick(String badgeShopItemId, int price, boolean badgeBought) {
        MaterialDialog.SingleButtonCallback onBuyCallback = new ConfirmBadgePurchaseCallback(badgeShopItemId);
        // An owned badge is selected right away. An unowned one first needs confirmation, and
        // confirming also calls selectBadge.
        if (badgeBought ){
            // Select already bought badge
            selectBadge(badgeShopItemId);
        } else {
            User meUser = new Select().from(User.class).where("is_me = ?",true).executeSingle();
            // The balance is stored as a string and parsed here; null counts as 0. For example,
            // price 50 with balance 30 opens no dialog, while price 0 always asks with the
            // free-badge text.
            int timcoinBalance = (meUser.timcoinBalance != null) ? Integer.parseInt(meUser.timcoinBalance) : 0;
            if (price == 0) {
                showConfirmDialog(getResources().getString(R.string.badge_shop_dynamic_confirm_free), onBuyCallback);
            } else if (price <= timcoinBalance){
                showConfirmDialog(getResources().getString(R.string.badge_shop_dynamic_confirm_not_free, price), onBuyCallback);
            } else {

                // not enough money, do nothing

            }
        }
    }

    @Override
    public void onContinueMenuItemSelected() {
        // Replaces whatever the frame holds with the share screen, without a back stack entry.
        RosterSelectionCompletedFragment fragment = RosterSelectionCompletedFragment.newInstance();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.activity_wizard_content_frame,
                        fragment,
                        "RosterSelectionCompletedFragment.TAG").
                commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook SDK first, which is how FacebookShareCallback learns
        // the outcome of a share.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        // Only the tweet composer result is handled. RESULT_OK reports a share-on-Twitter call to
        // action with the username as payload; any other result posts the call-to-action error.
        if (requestCode == TWITTER_SHARE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // perform backend interaction for social call to action
                User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                if (me != null && me.accessToken != null && !me.accessToken.isEmpty()) {
                    DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<>();
                    mActionsManager.performCallToAction(0, promise, CallToActionDTO.CallToActionType.SHARE_TEAM_ON_TWITTER, me.username, "Bearer", me.accessToken);
                    promise.fail(error -> {
                        // show error dialog
                        ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                        event.setMsg(getResources().getString(R.string.social_call_to_action_failed));
                        EventBus.getDefault().post(event);
                    });
                } else {
                    // show error dialog
                    ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                    event.setMsg(getResources().getString(R.string.social_call_to_action_failed));
                    EventBus.getDefault().post(event);
                }
            } else {
                // show error dialog
                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                event.setMsg(getResources().getString(R.string.social_call_to_action_failed));
                EventBus.getDefault().post(event);
            }
        }
    }

    // --------------------------------------------------------------------
    // HELPER METHODS
    // --------------------------------------------------------------------

    private void startLoginActivityForResult(Intent launchIntent, int requestCode) {

        // setup shared elements transitions
        View statusBarBackground = findViewById(android.R.id.statusBarBackground);
        View navigationBarBackground = findViewById(android.R.id.navigationBarBackground);
        View toolbarWithTabs = findViewById(R.id.activity_wizard_app_bar);

        // Only views that exist get a pair; for example, with no navigation bar view two pairs
        // remain. The appbar name must match the name used in the launched activity for the shared
        // transition to run.
        List<Pair<View, String>> pairs = new ArrayList<>();
        if (statusBarBackground != null) {
            pairs.add(Pair.create(statusBarBackground, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (navigationBarBackground != null) {
            pairs.add(Pair.create(navigationBarBackground, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }

        if (toolbarWithTabs != null) {
            pairs.add(Pair.create(toolbarWithTabs, "appbar"));
        }

        // toArray fills the array, which is already allocated at the exact size.
        Pair[] transitionPairs = new Pair[pairs.size()];
        transitionPairs = pairs.toArray(transitionPairs);

        ActivityCompat.startActivityForResult(this,
                launchIntent,
                requestCode,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        transitionPairs).toBundle());
    }

    /**
     * Wraps a replace transaction and pushes it onto the back stack under backStackName only when
     * addToBackStack is true.
     */
    private void replaceFragment(int layoutId, Fragment fragment, String tag, boolean addToBackStack, String backStackName) {
        if (addToBackStack) {
            getSupportFragmentManager().
                    beginTransaction().
                    replace(layoutId,
                            fragment,
                            tag).
                    addToBackStack(backStackName).
                    commit();
        } else {
            getSupportFragmentManager().
                    beginTransaction().
                    replace(layoutId,
                            fragment,
                            tag).
                    commit();
        }
    }

    /**
     * Fades the overlay in or out over 200 ms. A call for the state it is already in does nothing,
     * and any value other than VISIBLE or GONE, such as INVISIBLE, is ignored.
     */
    private void setProgressVisibility(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                if (progressBarHolder.getVisibility() != View.VISIBLE) {
                    AlphaAnimation animationToVisible = new AlphaAnimation(0.f, 1.f);
                    animationToVisible.setDuration(200);
                    progressBarHolder.setAnimation(animationToVisible);
                    progressBarHolder.setVisibility(View.VISIBLE);
                }
                break;
            case View.GONE:
                if (progressBarHolder.getVisibility() != View.GONE) {
                    AlphaAnimation animationToGone = new AlphaAnimation(1.f, 0.f);
                    animationToGone.setDuration(200);
                    progressBarHolder.setAnimation(animationToGone);
                    progressBarHolder.setVisibility(View.GONE);
                }
                break;
            default:
                //no-op
        }
    }

    @Override
    public void setToolbarProgressVisibility(int visibility) {
    }

    /**
     * Replaces the content with the share screen, without a back stack entry; no dialog is shown.
     */
    private void showBadgeShopDialog() {
        RosterSelectionCompletedFragment fragment = RosterSelectionCompletedFragment.newInstance();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.activity_wizard_content_frame,
                        fragment,
                        "RosterSelectionCompletedFragment.TAG").
                commit();

    }

    /**
     * Opens the badge shop under the tag that selectBadge looks up when it refreshes the shop.
     */
    private void onBadgeShopPositive(MaterialDialog dialog, DialogAction action) {
        BadgeShopFragment badgeShopFragment = BadgeShopFragment.newInstance(true);

        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.activity_wizard_content_frame,
                        badgeShopFragment,
                        "it.ixdevex.fantaseriea.ui.settings.profile.fragments.BadgeShopFragment.TAG").
                commit();
    }

    private void onBadgeShopNegative(MaterialDialog dialog, DialogAction action) {
        RosterSelectionCompletedFragment fragment = RosterSelectionCompletedFragment.newInstance();
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.activity_wizard_content_frame,
                        fragment,
                        "RosterSelectionCompletedFragment.TAG").
                commit();
    }

    /**
     * Sends the chosen badge id for the user's team. Once the server accepts it, the team data and
     * the timcoin balance are fetched in parallel, then the badge shop is refreshed if it is
     * visible. Needs a stored user who has a team.
     */
    private void selectBadge(String selectedBadgeId) {
        User meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<>();
        mTeamsManager.selectBadge(1, promise, meUser.team.tid, selectedBadgeId, "Bearer", meUser.accessToken);
        promise.
                then(nil -> {
                    // get Team data to refresh badge state views
                    CountDownLatch counter = new CountDownLatch(2);
                    // The two fetches share a latch. Whichever callback settles second acts, and
                    // it checks only its own state.
                    DeferredObject<Team, ResponseBaseDTO, Void> teamPromise = new DeferredObject<>();
                    mTeamsManager.fetchMeTeam(1, teamPromise, "Bearer", meUser.accessToken);
                    teamPromise.always((state, team, rejection) -> {
                        counter.countDown();
                        if (counter.getCount() == 0) {
                            if (state == Promise.State.RESOLVED) {
                                // Refreshes only when the fragment under the shop tag is a visible
                                // BadgeShopFragment.
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag("it.ixdevex.fantaseriea.ui.settings.profile.fragments.BadgeShopFragment.TAG");
                                if (fragment != null && fragment instanceof BadgeShopFragment) {
                                    BadgeShopFragment badgeShopFragment = (BadgeShopFragment) fragment;
                                    if (badgeShopFragment.isVisible()) {
                                        badgeShopFragment.refresh();
                                    }
                                }
                            } else {
                                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                                event.setMsg(getResources().getString(R.string.sync_failed_error));
                                EventBus.getDefault().post(event);
                            }
                        }


                    });
                    // update user timcoins balance
                    DeferredObject<Integer, ResponseBaseDTO, Void> fantacoinsPromise = new DeferredObject<>();
                    mTimcoinsManager.fetchUserTimcoinsBalance(1, fantacoinsPromise, "Bearer", meUser.accessToken);
                    fantacoinsPromise.
                            always((state, fantagroupsNumber, rejection) -> {
                                counter.countDown();
                                if (counter.getCount() == 0) {
                                    if (state == Promise.State.RESOLVED) {
                                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("it.ixdevex.fantaseriea.ui.settings.profile.fragments.BadgeShopFragment.TAG");
                                        if (fragment != null && fragment instanceof BadgeShopFragment) {
                                            BadgeShopFragment badgeShopFragment = (BadgeShopFragment) fragment;
                                            if (badgeShopFragment.isVisible()) {
                                                badgeShopFragment.refresh();
                                            }
                                        }
                                    } else {
                                        ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                                        event.setMsg(getResources().getString(R.string.sync_failed_error));
                                        EventBus.getDefault().post(event);
                                    }
                                }
                            });

                }).
                fail(error -> {
                    // As elsewhere, a snackbar appears only when the failure carries a non-empty
                    // message.
                    if (error != null && !TextUtils.isEmpty(error.getMessage())){
                        GeneralUtilityClasses.showErrorSnackbar(error.getMessage());
                    }
                });
    }

    /**
     * Positive-button handler that carries the badge id into selectBadge.
     */
    private class ConfirmBadgePurchaseCallback implements MaterialDialog.SingleButtonCallback {

        private String selectedBadgeId;

        public ConfirmBadgePurchaseCallback(String selectedBadgeId) {
            this.selectedBadgeId = selectedBadgeId;
        }

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            WizardActivity.this.selectBadge(selectedBadgeId);
        }
    }

    /**
     * Yes and No dialog. Only Yes runs the callback; No, or cancelling with Back or an outside
     * tap, just closes it.
     */
    private void showConfirmDialog(String contentString, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.warning_dialog_title)
                .content(contentString)
                .cancelable(true)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(callback);
        builder.show();
    }
}
