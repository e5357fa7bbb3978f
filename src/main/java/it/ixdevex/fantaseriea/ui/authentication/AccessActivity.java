/*
 * Hosts the sign-in, sign-up and password-recovery fragments and runs the server calls they
 * request through the listener interfaces this activity implements. Email and social sign-up first
 * park a pending AccessEvent, walk the user through terms, privacy and consent dialogs, and then
 * post that event on EventBus so a handle method starts registration. Each successful sign-in
 * saves the token on the local is_me User and runs synchronizeLocalData to fill the local database
 * through six parallel fetch chains. It then either returns RESULT_OK to a calling activity or
 * routes on via launchNextScreen, while initiateAccessProcedure and endAccessProcedure bracket the
 * network work with a progress overlay.
 */
package it.ixdevex.fantaseriea.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.ApiEvent;
import com.callaren.androidarsenal.api.dto.ResponseDTO;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.manager.FacebookManager;
import com.callaren.socialapi.manager.TwitterManager;
import com.callaren.socialapi.persistence.SocialConnection;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.UserBean;
import it.ixdevex.fantaseriea.datasources.AccessEvent;
import it.ixdevex.fantaseriea.datasources.EmailAccessEvent;
import it.ixdevex.fantaseriea.datasources.SocialAccessEvent;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.dtos.TokenDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTAuthManager;
import it.ixdevex.fantaseriea.networking.managers.RESTCatalogsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTExternalContentsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTFantabitsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTNextMatchDayInfoManager;
import it.ixdevex.fantaseriea.networking.managers.RESTPowerUpsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTimcoinsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.authentication.fragments.PasswordRecoveryFragmentOne;
import it.ixdevex.fantaseriea.ui.authentication.fragments.PasswordRecoveryFragmentTwo;
import it.ixdevex.fantaseriea.ui.authentication.fragments.SignInFragment;
import it.ixdevex.fantaseriea.ui.authentication.fragments.SignUpFragment;
import it.ixdevex.fantaseriea.ui.authentication.fragments.UserInformationEntryFragment;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.AccessFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.IAccessFragment;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.PasswordRecoveryFragmentOneInteractionListener;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.PasswordRecoveryFragmentThreeInteractionListener;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.PasswordRecoveryFragmentTwoInteractionListener;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.UserInformationEntryFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.settings.external_contents.ExternalContentsActivity;
import it.ixdevex.fantaseriea.ui.teams.WizardActivity;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;
import it.ixdevex.fantaseriea.utils.UserUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Main access activity: it displays fragments to support following flows:
 * <ul>
 * <li>Signup (social and classic)</li>
 * <li>Signin (social and classic)</li>
 * <li>Password reset</li>
 * </ul>
 *
 * @see SignInFragment
 * @see SignUpFragment
 * @see UserInformationEntryFragment
 * @see PasswordRecoveryFragmentOne
 * @see PasswordRecoveryFragmentTwo
 */
public class AccessActivity extends BaseAppCompatActivity
        implements AccessFragmentInteractionListener,
        PasswordRecoveryFragmentOneInteractionListener,
        PasswordRecoveryFragmentTwoInteractionListener,
        PasswordRecoveryFragmentThreeInteractionListener,
        UserInformationEntryFragmentInteractionListener
{

    /**
     * The {@link AccessActivity}'s access mode extra.
     */
    public static final String ACCESS_TYPE_EXTRA = "com.tim.fantaseriea.AccessActivity.ACCESS_TYPE_EXTRA";
    /**
     * The {@link AccessActivity}'s sign in extra.
     */
    public static final String EXTRA_TYPE_SIGN_IN = "com.tim.fantaseriea.AccessActivity.EXTRA_TYPE_SIGN_IN";
    /**
     * The {@link AccessActivity}'s sign up extra.
     */
    public static final String EXTRA_TYPE_SIGN_UP = "com.tim.fantaseriea.AccessActivity.EXTRA_TYPE_SIGN_UP";
    /**
     * Sent by the launcher for a user who is already signed in: the access screens send the user
     * on at once.
     */
    public static final String EXTRA_TYPE_SIGNED_IN = "com.tim.fantaseriea.AccessActivity.EXTRA_TYPE_SIGNED_IN";

    public static final int REQ_USER_LOGIN = 1;

    /**
     * Bound by ButterKnife in onCreate and installed there as the support action bar, so the up
     * arrow's clicks reach onOptionsItemSelected as android.R.id.home.
     */
    @BindView(R.id.activity_access_toolbar)
    Toolbar mToolbar;

    /**
     * Background progress bar layout.
     */
    @BindView(R.id.activity_access_progressbar_holder)
    FrameLayout progressBarHolder;

    /**
     * Network managers, each built once in onCreate and shared by every flow below. Their calls
     * report back through jdeferred DeferredObjects that the caller creates, passes in, and then
     * chains done and fail callbacks onto.
     */
    private RESTUserManager mUserManager;
    private RESTAuthManager mAuthManager;
    private RESTTeamsManager mTeamsManager;
    private RESTCatalogsManager mCatalogsManager;
    private RESTTimcoinsManager mTimcoinsManager;
    private RESTFantabitsManager mFantabitsManager;
    private RESTNextMatchDayInfoManager mNextMatchDayManager;
    private RESTExternalContentsManager mExternalContentsManager;
    private RESTPowerUpsManager mPowerUpsManager;

    /**
     * Fade animations for the progress overlay; setProgressVisibility replaces each one with a new
     * instance only when the overlay's state actually changes.
     */
    private AlphaAnimation inAnimation;
    private AlphaAnimation outAnimation;
    /**
     * A fragment transaction held for onResume, which commits it and then clears the field so the
     * same transaction is never committed twice.
     */
    private FragmentTransaction activityCallbackTransation;
    /**
     * The registration waiting on the consent dialogs. It is set to an EmailAccessEvent or a
     * SocialAccessEvent when the user submits a sign-up form, and is posted on EventBus only when
     * the consent dialog is accepted; declining leaves it set but unposted.
     */
    private AccessEvent accessEvent = null;
    /**
     * Becomes true when the consent dialog is accepted and stays true for the life of the
     * activity. Both registerUser calls pass it to the server as the user's consent flag.
     */
    private boolean consensusGiven = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must follow setContentView, because it looks up mToolbar and
        // progressBarHolder in the inflated layout; before it, both fields are null and the
        // toolbar setup below would fail.
        setContentView(R.layout.activity_access);
        ButterKnife.bind(this);

        // Once the toolbar is the support action bar, getSupportActionBar returns it; the title is
        // hidden and the up arrow is shown so the user can leave the access screens from the
        // toolbar.
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();

        // If necessary, enables Toolbar up navigation
        if(actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mUserManager = new RESTUserManager();
        mAuthManager = new RESTAuthManager();
        mTeamsManager = new RESTTeamsManager();
        mCatalogsManager = new RESTCatalogsManager();
        mTimcoinsManager = new RESTTimcoinsManager();
        mFantabitsManager = new RESTFantabitsManager();
        mNextMatchDayManager = new RESTNextMatchDayInfoManager();
        mExternalContentsManager = new RESTExternalContentsManager();
        mPowerUpsManager = new RESTPowerUpsManager();

        Intent intent = getIntent();
        if (intent != null) {

            // The string switch compares with equals, so a caller must pass one of the three
            // EXTRA_TYPE constants' exact values; the constants' text itself carries no meaning
            // here beyond that match.
            String accessTypeExtra = intent.getStringExtra(ACCESS_TYPE_EXTRA);
            if (accessTypeExtra != null) {

                // Only the EXTRA_TYPE constants are accepted, and any other value throws
                // Error. A missing extra or intent leaves the content frame empty.
                switch (accessTypeExtra) {

                    case EXTRA_TYPE_SIGN_IN:
                        // Selects SignInFragment fragment
                        SignInFragment signInFragment = SignInFragment.newInstance();
                        // replace empties the content frame before adding the form. This first
                        // fragment is not put on the back stack, so Back from it leaves the
                        // activity instead of showing an empty frame.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.activity_access_content_frame, signInFragment, "SignInFragment.TAG")
                                .commit();
                        break;
                    case EXTRA_TYPE_SIGN_UP:
                        // Selects SignUpFragment fragment
                        SignUpFragment signUpFragment = SignUpFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.activity_access_content_frame, signUpFragment, "SignUpFragment.TAG")
                                .commit();
                        break;
                    case EXTRA_TYPE_SIGNED_IN:
                        // Skips the access screens entirely: the locally stored is_me User kept by
                        // an earlier sign-in decides which activity opens next, and no fragment is
                        // attached in this case.
                        launchNextScreen(new Select().from(User.class).where("is_me = ?", true).executeSingle());
                        break;
                    default:
                        throw new Error("Invalid Extra");
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Commits the held transaction once, then clears the field so a later resume does not try
        // to commit the same transaction again.
        if (this.activityCallbackTransation != null) {
            this.activityCallbackTransation.commit();
            this.activityCallbackTransation = null;
        }

    }

    /**
     * Receives, on the main thread, the SocialAccessEvent that the consent dialog posts, and
     * passes the form's UserBean and the provider name straight into social registration.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handle(SocialAccessEvent socialAccessEvent)
    {
        UserBean tempUserBean = socialAccessEvent.getmUserBean();
        // The provider name is later compared with facebook and twitter to pick which social
        // sign-in runs once registration succeeds; any other value stops the flow after the local
        // save.
        String provider = socialAccessEvent.getSocialConnection();

        this.doOnUserInformationFragmentSubmitButtonClicked(tempUserBean,provider);

    }

    /**
     * Main-thread receiver for the EmailAccessEvent posted on consent. It unpacks the sign-up
     * fields from the event and hands them to doOnEmailSignUpClick, which starts the progress
     * overlay and the server registration.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handle(EmailAccessEvent emailAccessEvent)
    {
        String email = emailAccessEvent.getEmail();
        String password = emailAccessEvent.getPassword();
        String username = emailAccessEvent.getNickname();
        String mobilePhone = emailAccessEvent.getPhoneNumber();

        this.doOnEmailSignUpClick(email,username,password,mobilePhone);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onFacebookSignUpClick()
    {
        // Sign-up and sign-in share one path: after the Facebook SDK login succeeds, control
        // passes to onFacebookSignInClick, and only a 400 answer from the server sign-in turns
        // that into registration through the user information form. The JSON user info from the
        // SDK is not read here.
        FacebookManager facebookManagerInstance =  FacebookManager.getInstance(this);
        ISocialListener facebookListener = new ISocialListener() {
            @Override
            public void onSuccess(String jsonUserInfo) {

                onFacebookSignInClick();
            }

            @Override
            public void onFail(String errorCode, String message) {
                // Hides the progress and re-enables the visible form before the failure text is
                // posted on EventBus as a custom network ApiEvent.
                endAccessProcedure();
                ApiEvent e = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                e.setMsg(getResources().getString(R.string.social_connection_fail_facebook) + ".");
                EventBus.getDefault().post(e);
            }
        };
        facebookManagerInstance.login(this, facebookListener);

    }

    @Override
    public void onFacebookSignInClick() {

        // Shows the progress overlay and disables the visible form first. Every failure branch
        // below calls endAccessProcedure to undo this, while a successful sign-in leaves the
        // overlay up until the next screen takes over or the activity finishes.
        initiateAccessProcedure();

        // Looks up the stored Facebook connection in the local database. Its presence decides
        // between a server sign-in with the saved id and token and a fresh Facebook SDK login.
        final SocialConnection facebookSocialConnection = new Select()
                .from(SocialConnection.class)
                .where("provider = ?", "facebook")
                .executeSingle();

        final AccessActivity activityPointer = this;

        if (facebookSocialConnection != null)
        {
            String facebookConnectionID= facebookSocialConnection.connectionid;
            String facebookToken = facebookSocialConnection.accesstoken;

            DeferredObject<TokenDTO, ResponseDTO, Void> facebookLoginPromise = new DeferredObject<TokenDTO, ResponseDTO, Void>();
            // The DeferredObject is resolved with the server's TokenDTO or rejected with a
            // ResponseDTO; the callbacks chained below run on whichever outcome arrives.
            mAuthManager.userSignInByFacebook(0, facebookLoginPromise, facebookConnectionID, facebookToken);

            facebookLoginPromise.promise()
                    // Retrieves the token
                    .then(new DoneCallback<TokenDTO>() {
                        @Override
                        public void onDone(TokenDTO dto) {
                            final String token = dto.getToken();

                            // Stores the token
                            User me = new Select()
                                    .from(User.class).where("is_me = ?", true)
                                    .executeSingle();

                            // If the user doesn't exist, creates it.
                            if (me == null) {
                                // A missing is_me row is created here, so after save the queries
                                // later in this flow find the row that carries the new token.
                                me = new User();
                                me.isMe = true;
                            }

                            // Token and server id are saved before synchronization starts, so the
                            // local user already holds them while the six fetch chains run.
                            me.accessToken = token;
                            me.uid = dto.getId();
                            me.save();


                            DeferredObject<Void, ResponseDTO, Void> synchronizationPromise = new DeferredObject<Void, ResponseDTO, Void>();

                            // synchronizeLocalData resolves this promise only after all six fetch
                            // chains report back, and rejects it when any chain fails hard.
                            synchronizeLocalData(synchronizationPromise, "Bearer", token);

                            synchronizationPromise.promise()
                                    .then(new DoneCallback<Void>() {
                                        @Override
                                        public void onDone(Void result) {
                                            User me = new Select()
                                                    .from(User.class).where("is_me = ?", true)
                                                    .executeSingle();

                                            // getCallingActivity is non-null only when this
                                            // activity was started for a result. In that case the
                                            // caller receives RESULT_OK and resumes, instead of
                                            // the user being routed to the wizard or the
                                            // dashboard.
                                            if (activityPointer.getCallingActivity() != null) {
                                                activityPointer.setResult(RESULT_OK);
                                                activityPointer.finish();
                                            } else {
                                                /*
                                                 * Checks if previous steps have been completed.
                                                 * Otherwise, sends user to the wizard activity.
                                                 */
                                                launchNextScreen(me);
                                            }
                                        }
                                    }).fail(new FailCallback() {
                                @Override
                                public void onFail(Object result) {
                                    // A failed synchronization only ends the progress; the token
                                    // and id saved above stay on the local user.
                                    endAccessProcedure();
                                }
                            });

                        }
                    }).fail(new FailCallback<ResponseDTO>() {
                @Override
                public void onFail(ResponseDTO result) {
                    endAccessProcedure();
                    // A 400 from the server sign-in is taken to mean the account does not exist
                    // yet: the user information form opens pre-filled with the Facebook id and
                    // token, with the Twitter fields left null. Any other failure, a null result
                    // included, shows the Facebook error message instead.
                    if ((result != null) && (result.getCode() == 400)) {
                        collectAdditionalUserInfo(completeUserBean(new UserBean(), facebookSocialConnection.connectionid, facebookSocialConnection.accesstoken, null, null, null),
                                "facebook");
                    } else {
                        ApiEvent e = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                        e.setMsg(getResources().getString(R.string.social_connection_fail_facebook));
                        EventBus.getDefault().post(e);
                    }
                }
            });

        }
        else {
            // FB SDK access here!!
            FacebookManager facebookManagerInstance =  FacebookManager.getInstance(this);
            // With no stored connection, the Facebook SDK login runs first and on success calls
            // this method again, so the stored-connection lookup at its top runs a second time. On
            // SDK failure the progress is ended and the error is posted.
            ISocialListener facebookListener = new ISocialListener() {
                @Override
                public void onSuccess(String jsonUserInfo) {

                    onFacebookSignInClick();

                }

                @Override
                public void onFail(String errorCode, String message) {
                    endAccessProcedure();
                    ApiEvent e = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                    e.setMsg(getResources().getString(R.string.social_connection_fail_facebook) + ".");
                    EventBus.getDefault().post(e);
                }
            };
            facebookManagerInstance.login(this, facebookListener);
        }
    }

    @Override
    public void onTwitterSignUpClick()
    {
        // Same pattern as onFacebookSignUpClick: a successful Twitter SDK login is handed to
        // onTwitterSignInClick, and only a 400 from the server turns it into registration.
        TwitterManager twitterManagerInstance = TwitterManager.getInstance(this);
        ISocialListener twitterListener = new ISocialListener() {
            @Override
            public void onSuccess(String jsonUserInfo) {

                onTwitterSignInClick();
            }

            @Override
            public void onFail(String errorCode, String message) {
                endAccessProcedure();
                ApiEvent e = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                e.setMsg(getResources().getString(R.string.social_connection_fail_twitter) + ".");
                EventBus.getDefault().post(e);
            }
        };
        twitterManagerInstance.login(this, twitterListener);

    }

    @Override
    public void onTwitterSignInClick() {

        initiateAccessProcedure();

        final SocialConnection twitterSocialConnection = new Select()
                .from(SocialConnection.class)
                .where("provider = ?", "twitter")
                .executeSingle();

        final AccessActivity activityPointer = this;

        if (twitterSocialConnection != null) {

            String twitterConnectionID = twitterSocialConnection.connectionid;
            String twitterToken = twitterSocialConnection.accesstoken;
            // Twitter sign-in needs the connection's secret besides its id and token; all three
            // are read from the stored connection and sent to the server.
            String twitterSecretToken = twitterSocialConnection.secret;

            DeferredObject<TokenDTO, ResponseDTO, Void> twitterLoginPromise = new DeferredObject<TokenDTO, ResponseDTO, Void>();
            mAuthManager.userSignInByTwitter(0, twitterLoginPromise, twitterConnectionID, twitterToken, twitterSecretToken);

            twitterLoginPromise.promise()
                    // Retrieves the token
                    .then(new DoneCallback<TokenDTO>() {
                        // Same token storage, synchronization and routing as the Facebook flow:
                        // save the token and id on the is_me User, synchronize, then return a
                        // result or launch the next screen.
                        @Override
                        public void onDone(TokenDTO dto) {
                            final String token = dto.getToken();

                            // Stores the token
                            User me = new Select()
                                    .from(User.class).where("is_me = ?", true)
                                    .executeSingle();

                            // If the user doesn't exist, creates it.
                            if (me == null) {
                                me = new User();
                                me.isMe = true;
                            }

                            me.accessToken = token;
                            me.uid = dto.getId();
                            me.save();


                            DeferredObject<Void, ResponseDTO, Void> synchronizationPromise = new DeferredObject<Void, ResponseDTO, Void>();

                            synchronizeLocalData(synchronizationPromise, "Bearer", token);

                            synchronizationPromise.promise()
                                    .then(new DoneCallback<Void>() {
                                        @Override
                                        public void onDone(Void result) {
                                            User me = new Select()
                                                    .from(User.class).where("is_me = ?", true)
                                                    .executeSingle();

                                            if (activityPointer.getCallingActivity() != null) {
                                                activityPointer.setResult(RESULT_OK);
                                                activityPointer.finish();
                                            } else {
                                                /*
                                                 * Checks if previous steps have been completed.
                                                 * Otherwise, sends user to the wizard activity.
                                                 */
                                                launchNextScreen(me);
                                            }
                                        }
                                    }).fail(new FailCallback() {
                                @Override
                                public void onFail(Object result) {
                                    endAccessProcedure();
                                }
                            });

                        }
                    }).fail(new FailCallback<ResponseDTO>() {
                 @Override
                 public void onFail(ResponseDTO result) {
                     endAccessProcedure();
                     // On a 400 the form is pre-filled from the Twitter profile: the connection's
                     // raw JSON is parsed by Gson into the Twitter SDK User model, converted to a
                     // UserBean by UserUtils, then given the Twitter id, token and secret, with
                     // the Facebook fields null.
                     if ((result != null) && (result.getCode() == 400)) {
                         collectAdditionalUserInfo(completeUserBean(UserUtils.getAppUserFromTwitterUser(new Gson()
                                 .fromJson(twitterSocialConnection.userRaw, com.twitter.sdk.android.core.models.User.class)),
                                 null, null, twitterConnectionID, twitterToken, twitterSecretToken),
                                 "twitter");
                     } else {
                         ApiEvent e = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                         e.setMsg(getResources().getString(R.string.social_connection_fail_twitter) + ".");
                         EventBus.getDefault().post(e);
                     }
                 }
             });
        }
        else {
            // With no stored Twitter connection, the Twitter SDK login runs and on success
            // re-enters this method so the stored-connection lookup is repeated.
            TwitterManager twitterManagerInstance = TwitterManager.getInstance(this);
            ISocialListener twitterListener = new ISocialListener() {
                @Override
                public void onSuccess(String jsonUserInfo) {

                    onTwitterSignInClick();
                }

                @Override
                public void onFail(String errorCode, String message) {
                    endAccessProcedure();
                    ApiEvent e = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                    e.setMsg(getResources().getString(R.string.social_connection_fail_twitter) + ".");
                    EventBus.getDefault().post(e);
                }
            };
            twitterManagerInstance.login(this, twitterListener);
            endAccessProcedure();
        }

    }

    @Override
    public void onEmailSignUpClick(String email, String username, String password, String mobilePhone) {

        // Registration starts only after terms, privacy and consent dialogs
        accessEvent = new EmailAccessEvent(email,password,username,mobilePhone);
        showTermsAndConditionsDialog();

    }

    /**
     * First of the three consent steps. The dialog cannot be cancelled by Back or by an outside
     * tap, so only its buttons close it. Forward opens the privacy dialog; cancel just closes it
     * and leaves accessEvent set but unposted.
     */
    private void showTermsAndConditionsDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                                        .customView(R.layout.dialog_web_layout, false)
                                        .positiveText(getResources().getString(R.string.starting_dialog_forward))
                                        .negativeText(getResources().getString(R.string.starting_dialog_terms_and_conditions_cancel))
                                        .callback(new MaterialDialog.ButtonCallback() {

                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);

                                                dialog.dismiss();

                                                AccessActivity.this.showPrivacyDialog();


                                            }

                                            @Override
                                            public void onNegative(MaterialDialog dialog) {
                                                super.onNegative(dialog);

                                                dialog.dismiss();

                                            }
                                        })
                                        .cancelable(false).show();

        // The WebView is looked up inside the dialog's custom view after show, and loads the URL
        // stored in the default shared preferences under this key.
        WebView webView = (WebView) dialog.getCustomView().findViewById(R.id.dialog_web_webview);

        String url = PreferenceManager.getDefaultSharedPreferences(this).getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TERMS_AND_CONDITIONS_URL", null);

        webView.loadUrl(url);

    }

    /**
     * Second consent step. Cancel here reopens the terms dialog, so the consent dialog is reached
     * only by accepting the terms and then the privacy text, in that order.
     */
    private void showPrivacyDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_web_layout, false)
                .positiveText(getResources().getString(R.string.starting_dialog_forward))
                .negativeText(getResources().getString(R.string.starting_dialog_privacy_cancel))
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        AccessActivity.this.showConsensusGDPR();


                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);

                        dialog.dismiss();

                        AccessActivity.this.showTermsAndConditionsDialog();

                    }
                })
                .cancelable(false).show();

        WebView webView = (WebView) dialog.getCustomView().findViewById(R.id.dialog_web_webview);

        String url = PreferenceManager.getDefaultSharedPreferences(this).getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PRIVACY_URL", null);

        webView.loadUrl(url);
    }

    /**
     * Final consent step, with fixed Italian text and button labels. Accepting sets consensusGiven
     * and posts the pending accessEvent; declining only closes the dialog, so no registration
     * starts and accessEvent stays as it was.
     */
    private void showConsensusGDPR()
    {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                                        .content("Consenso al trattamento dei dati personali per finalità ulteriori all’attivazione dell’App FantaseriaA TIM 2018-19\n\n" +
                                                "Dichiaro di aver preso visione dell’Informativa ed esprimo liberamente il consenso al trattamento da parte di TIM " +
                                                "dei miei dati personali, per invio di materiale pubblicitario, vendita diretta, compimento di ricerche di mercato e comunicazione commerciale, " +
                                                "con riguardo all’offerta di prodotti e servizi TIM e di soggetti terzi, " +
                                                "con modalità automatizzate di contatto (come sms, mms, fax, fonie, e-mail ed applicazioni web) e " +
                                                "tradizionali (come telefonate con operatore).")
                                        .positiveText("ACCONSENTO")
                                        .negativeText("NON ACCONSENTO")
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
                                                dialog.dismiss();
                                                consensusGiven = true;

                                                // The event's runtime type picks the receiver: an
                                                // EmailAccessEvent goes to the email handle method
                                                // and on to email registration, and a
                                                // SocialAccessEvent goes to social registration.
                                                EventBus.getDefault().post(accessEvent);
                                            }

                                            @Override
                                            public void onNegative(MaterialDialog dialog) {
                                                super.onNegative(dialog);
                                                dialog.dismiss();
                                            }
                                        })
                                        .cancelable(false).show();

    }

    /**
     * Registers an email account, with the five social parameters null and the consent flag. On
     * success it stores the profile on the local is_me User and signs in with the same
     * credentials, which continues into token storage and synchronization. On failure the progress
     * ends and the server's message, when non-empty, appears in a snackbar.
     */
    private void doOnEmailSignUpClick(final String email, final String username, final String password, final String mobilePhone) {

        initiateAccessProcedure();

        DeferredObject<ResponseBaseDTO, ResponseDTO, Void> registerPromise = new DeferredObject<ResponseBaseDTO, ResponseDTO, Void>();

        mUserManager.registerUser(
                registerPromise,
                username,
                password,
                email,
                mobilePhone,
                null,
                null,
                null,
                null,
                null,
                this.consensusGiven
        );

        final AccessActivity context = this;

        registerPromise.promise()
                // Save locally new user credentials to use it for login
                .then(new DoneCallback<ResponseBaseDTO>() {
                    @Override
                    public void onDone(ResponseBaseDTO result) {
                        // Saves locally the user credential

                        User me = new Select()
                                .from(User.class).where("is_me = ?", true)
                                .executeSingle();

                        // If the user doesn't exist, creates it.
                        if (me == null) {
                            // isMe is set below for both new and existing rows, unlike the sign-in
                            // paths, where only a newly created row is given it.
                            me = new User();
                        }

                        me.email = email;
                        me.username = username;
                        me.mobilePhone = mobilePhone;
                        me.isMe = true;
                        me.save();

                        // Sign-in uses the e-mail as the login field. initiateAccessProcedure runs
                        // again there, but setProgressVisibility ignores the repeat because the
                        // overlay is already visible.
                        context.onEmailSignInClick(email, password);
                    }

                }).fail(new FailCallback<ResponseDTO>() {
            @Override
            public void onFail(ResponseDTO result) {
                endAccessProcedure();
                // A null result or an empty message ends the progress without showing anything.
                if ((result != null) && (!TextUtils.isEmpty(result.getMessage()))) {
                    GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                }
            }
        });


    }

    @Override
    public void onEmailSignInClick(final String email, final String password) {

        initiateAccessProcedure();

        DeferredObject<TokenDTO,ResponseDTO, Void> loginPromise = new DeferredObject<TokenDTO,ResponseDTO, Void>();

        // The login field may hold either an e-mail or a username
        if (UserUtils.getLoginFieldType(email).equals(UserUtils.LoginFieldType.EMAIL)) {
            mAuthManager.userSignInByEmail(0, loginPromise, email, password);
        } else {
            // Any value not classed as EMAIL by UserUtils, such as a plain username, goes to the
            // username sign-in endpoint with the same password.
            mAuthManager.userSignInByUsername(0, loginPromise, email, password);
        }

        final AccessActivity activityPointer = this;

        loginPromise.promise()
                // Retrieves the token
                .then(new DoneCallback<TokenDTO>() {
                    @Override
                    public void onDone(TokenDTO dto) {
                        final String token = dto.getToken();

                        // Stores the token
                        User me = new Select()
                                .from(User.class).where("is_me = ?", true)
                                .executeSingle();

                        // If the user doesn't exist, creates it.
                        if (me == null) {
                            me = new User();
                            me.isMe = true;
                        }
                        me.accessToken = token;
                        me.uid = dto.getId();
                        me.save();

                        DeferredObject<Void,ResponseDTO, Void> synchronizationPromise = new DeferredObject<Void,ResponseDTO, Void>();

                        synchronizeLocalData(synchronizationPromise,"Bearer",token);

                        synchronizationPromise.promise()
                                .then(new DoneCallback<Void>() {
                                    @Override
                                    public void onDone(Void result) {

                                        User me = new Select()
                                                .from(User.class).where("is_me = ?", true)
                                                .executeSingle();

                                        if (activityPointer.getCallingActivity() != null) {
                                            activityPointer.setResult(RESULT_OK);
                                            activityPointer.finish();
                                        } else {
                                            /*
                                             * Checks if previous steps have been completed.
                                             * Otherwise, sends user to the wizard activity.
                                             */
                                            launchNextScreen(me);
                                        }
                                    }
                                }).fail(new FailCallback<ResponseDTO>() {
                                // Unlike the social flows, a synchronization failure here also
                                // shows the server's message when one is given.
                                @Override
                                public void onFail(ResponseDTO result) {

                                    activityPointer.endAccessProcedure();

                                    if ((result != null) && (!TextUtils.isEmpty(result.getMessage()))) {
                                        GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                                    }

                                }
                        });
                    }
                }).fail(new FailCallback<ResponseDTO>() {
                    @Override
                    public void onFail(ResponseDTO result) {
                        endAccessProcedure();
                        if ((result != null) && (!TextUtils.isEmpty(result.getMessage()))) {
                            GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                        }
                    }
                });

    }

    @Override
    public void onForgottenPasswordClick() {

        // Presents fragment to input the e-mail
        PasswordRecoveryFragmentOne passwordRecoveryFragmentOne = PasswordRecoveryFragmentOne.newInstance();
        // The transaction goes on the back stack under the name SignInFragment.TAG, so Back pops
        // it and shows the sign-in form again.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_access_content_frame, passwordRecoveryFragmentOne, "PasswordRecoveryFragmentOne.TAG")
                .addToBackStack("SignInFragment.TAG")
                .commit();
    }

    /**
     * The clicked url is passed to ExternalContentsActivity as its content-type extra. This
     * activity stays underneath it, so Back from the external content returns here.
     */
    @Override
    public void onLinkClicked(String url) {
        Intent intent = new Intent(this, ExternalContentsActivity.class);
        intent.putExtra("ExternalContentsActivity.EXTRA_CONTENT_TYPE", url);
        startActivity(intent);
    }

    /**
     * Asks the server to send recovery instructions to the given address. No progress overlay is
     * shown and the form stays enabled during this call. On success a confirmation dialog appears
     * and only its OK moves on to the code-entry fragment; a failure shows the server's message if
     * it has one.
     */
    @Override
    public void OnPasswordRecoveryEmailSubmitButtonClicked(String email) {

        DeferredObject<Object, ResponseDTO, Void> passwordRecoveryPromise = new DeferredObject<Object, ResponseDTO, Void>();
        mAuthManager.recoverPassword(0, passwordRecoveryPromise, email);

        final AccessActivity context = this;

        passwordRecoveryPromise.promise()
                .then(new DoneCallback<Object>() {
                    @Override
                    public void onDone(Object result) {

                        MaterialDialog dialog = new MaterialDialog.Builder(context)
                                .title("Operazione completata")
                                .content("Riceverai una mail di istruzioni")
                                .positiveText("OK")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);

                                        // Presents fragment to input the code and the new password
                                        PasswordRecoveryFragmentTwo passwordRecoveryFragmentTwo = PasswordRecoveryFragmentTwo.newInstance();
                                        // Putting this step on the back stack lets Back return
                                        // from code entry to e-mail entry.
                                        context.getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.activity_access_content_frame, passwordRecoveryFragmentTwo, "PasswordRecoveryFragmentTwo.TAG")
                                                .addToBackStack("PasswordRecoveryFragmentOne.TAG")
                                                .commit();

                                    }
                                }).show();


                    }

                }).fail(new FailCallback<ResponseDTO>() {
            @Override
            public void onFail(ResponseDTO result) {

                if ((result != null) && (!TextUtils.isEmpty(result.getMessage()))) {
                    GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                }

            }
        });

    }

    @Override
    public void OnPasswordUpdateButtonClick(String newPassword, String newPasswordConfirmation, String vouchercode) {

    }

    @Override
    public void OnPasswordRecoveryCodeButtonClick(String email, String recoveryCode, String newPassword) {
        // The promise is typed as Promise but built as a DeferredObject, so it is cast back both
        // to pass it to validateNewPassword and to call promise(); through the raw cast the done
        // callback receives a plain Object.
        Promise<Void, ResponseDTO, Void> changePasswordPromise = new DeferredObject<Void, ResponseDTO, Void>();
        mAuthManager.validateNewPassword(0, ((DeferredObject) changePasswordPromise), email, recoveryCode, newPassword);

        final AccessActivity context = this;

        ((DeferredObject) changePasswordPromise).promise()
                .then(new DoneCallback<Object>() {
                    @Override
                    public void onDone(Object result) {

                        MaterialDialog dialog = new MaterialDialog.Builder(context)
                                .title("Operazione completata")
                                .content("Password modificata con successo")
                                .positiveText("OK")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);

                                        // After a successful change the whole activity finishes,
                                        // returning to whatever screen started it rather than to
                                        // the sign-in form.
                                        context.finish();

                                    }
                                }).show();


                    }

                }).fail(new FailCallback<ResponseDTO>() {
            @Override
            public void onFail(ResponseDTO result) {

                if ((result != null) && (!TextUtils.isEmpty(result.getMessage()))) {
                    GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                }

            }
        });

    }

    /**
     * Writes all five social credentials onto the given bean, overwriting any earlier values,
     * nulls included, and returns the same instance. Facebook callers pass null for the three
     * Twitter arguments, and Twitter callers pass null for the two Facebook ones.
     */
    private UserBean completeUserBean(UserBean myUserBean, String facebookId, String facebookToken, String twitterId, String twitterToken, String twitterSecretToken)
    {

        myUserBean.setFacebookId(facebookId);
        myUserBean.setFacebookToken(facebookToken);
        myUserBean.setTwitterId(twitterId);
        myUserBean.setTwitterToken(twitterToken);
        myUserBean.setTwitterSecretToken(twitterSecretToken);

        return myUserBean;

    }

    /**
     * Opens the registration form pre-filled for the given provider, whose name is handed to the
     * fragment together with the bean.
     */
    public void collectAdditionalUserInfo(UserBean preFilledUserBean, String socialNetworkName)
    {

        Fragment fgm1 = getSupportFragmentManager().findFragmentByTag("UserInformationEntryFragment.TAG");

        // Shows the entry fragment only if it isn't already on screen
        if(fgm1==null||(fgm1!=null&&!fgm1.isVisible()))
        {
            UserInformationEntryFragment userInformationEntryFragment = UserInformationEntryFragment.newInstance(preFilledUserBean,socialNetworkName);

            // The back stack entry is named SignUpFragment.TAG, so Back leaves the form and shows
            // the screen that was there before it.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_access_content_frame, userInformationEntryFragment, "UserInformationEntryFragment.TAG")
                    .addToBackStack("SignUpFragment.TAG")
                    .commit();
        }
    }

    /**
     * Registers an account that carries the form data together with the Facebook or Twitter
     * credentials and the consent flag. On success the returned id and the form's profile fields
     * are saved on the local is_me User, and the matching social sign-in runs again to turn the
     * stored connection into a token.
     */
    public void doOnUserInformationFragmentSubmitButtonClicked(final UserBean userBean, final String socialNetworkName)
    {

        DeferredObject<ResponseBaseDTO, ResponseDTO, Void> registerPromise = new DeferredObject<ResponseBaseDTO, ResponseDTO, Void>();

        mUserManager.registerUser(
                registerPromise,
                userBean.getUsername(),
                userBean.getPassword(),
                userBean.getEmail(),
                userBean.getPhoneNumber(),
                userBean.getFacebookId(),
                userBean.getFacebookToken(),
                userBean.getTwitterId(),
                userBean.getTwitterToken(),
                userBean.getTwitterSecretToken(),
                this.consensusGiven
        );

        final AccessActivity context = this;

        registerPromise.promise()
                .then(new DoneCallback<ResponseBaseDTO>() {
                    @Override
                    public void onDone(ResponseBaseDTO result) {

                        User me = new Select()
                                .from(User.class).where("is_me = ?", true)
                                .executeSingle();

                        // If the user doesn't exist, creates it.
                        if (me == null) {
                            me = new User();
                        }

                        me.birthday = userBean.getBirthdate();
                        me.firstName = userBean.getName();
                        me.lastName = userBean.getFamilyName();
                        me.isMe = true;
                        // The creation time is the device's current time in ISO 8601 form, not a
                        // value sent back by the server.
                        me.created = DateUtils.getCurrentDateTimeISO8601();
                        me.email = userBean.getEmail();
                        me.username = userBean.getUsername();
                        // The id comes from the registration response, so the local user holds it
                        // even before the following sign-in returns a token.
                        me.uid = result.getId();

                        if (socialNetworkName!=null&&socialNetworkName.equals("facebook")) {
                            SocialConnection facebookSocialConnection = new Select()
                                                                                        .from(SocialConnection.class)
                                                                                        .where("provider = ?", "facebook")
                                                                                        .executeSingle();
                        } else if (socialNetworkName!=null&&socialNetworkName.equals("twitter")) {
                            SocialConnection twitterSocialConnection = new Select()
                                                                                    .from(SocialConnection.class)
                                                                                    .where("provider = ?", "twitter")
                                                                                    .executeSingle();
                        }

                        me.save();

                        if(socialNetworkName!=null&&socialNetworkName.equals("facebook")) {
                            context.onFacebookSignInClick();
                        } else if(socialNetworkName!=null&&socialNetworkName.equals("twitter")) {
                            context.onTwitterSignInClick();
                        }

                    }
                }).fail(new FailCallback<ResponseDTO>() {
            @Override
            public void onFail(ResponseDTO result) {
                // Failure here only shows the server's message, when present; this method does not
                // start the progress overlay itself.
                if ((result != null) && (!TextUtils.isEmpty(result.getMessage()))) {
                    GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                }
            }
        });

    }

    /**
     * Form submission for social sign-up: the data is parked in accessEvent, and registration
     * waits until the user has passed all three dialogs.
     */
    @Override
    public void OnUserInformationFragmentSubmitButtonClicked(final UserBean userBean, final String socialNetworkName)
    {

        this.accessEvent = new SocialAccessEvent(userBean,socialNetworkName);
        // Registration starts only after terms, privacy and consent dialogs
        showTermsAndConditionsDialog();

    }

    /**
     * Sends a signed-in user on from the access screens: to the wizard's team-name step without a
     * team, to the dashboard with a complete badge, else to the wizard's badge customization.
     */
    void launchNextScreen(User me) {
        // Example: a team whose badgeCode is FULL_PIATTA, with a primary colour but a null
        // secondary colour, passes the second test and opens the dashboard. Any other badge code
        // with an empty secondary colour fails both tests and opens the wizard at customization.
        // Outside FULL_PIATTA, both colours must be non-null and non-empty.
        if (me.team == null) {
            launchWizardActivity("WizardActivity.EXTRA_FRAGMENT_TEAM_NAME");
        } else if ((me.team.badgeCode != null && me.team.badgePrimaryColor != null && me.team.badgeSecondaryColor != null && !me.team.badgePrimaryColor.isEmpty() && !me.team.badgeSecondaryColor.isEmpty())
                || (me.team.badgeCode != null && me.team.badgeCode.equals(TeamDTO.BadgeCode.FULL_PIATTA) && me.team.badgePrimaryColor != null)) {
            launchDashboardActivity();
        } else {
            launchWizardActivity("WizardActivity.EXTRA_FRAGMENT_CUSTOMIZATION");
        }
    }

    /**
     * Starts {@link WizardActivity}
     *
     * @param fragmentToDisplay a String representing the fragment the {@link WizardActivity} is told to display.
     */
    public void launchWizardActivity(String fragmentToDisplay) {

        // Hides the keyboard
        GeneralUtilityClasses.dismissSoftKeyboard(this);

        // Starts wizard activity
        Intent wizardActivityIntent = new Intent(this, WizardActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this activity and everything beneath it from
        // the task, so Back from the wizard cannot return to the access screens.
        wizardActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        wizardActivityIntent.putExtra("WizardActivity.FRAGMENT_TO_DISPLAY_EXTRA", fragmentToDisplay);

        startActivity(wizardActivityIntent);
    }

    /**
     * Resolves the given DeferredObject with null once all six chains have counted down, and
     * rejects it with the ResponseDTO of a call that fails hard. The user fetch runs first,
     * because the other six chains are started only inside its done callback.
     */
    private void synchronizeLocalData(final DeferredObject deferredObjectPointer, final String tokenType, final String token){

        // One count for each of the six parallel fetch chains below
        final int numberOfCallbacks = 6;
        // The CountDownLatch serves only as a counter: nothing in this class awaits it, and each
        // chain's last callback checks getCount right after counting down. Example: with five
        // chains done the count is 1; the sixth brings it to 0, and that callback resolves the
        // promise.
        final CountDownLatch endSignal = new CountDownLatch(numberOfCallbacks);

        // Populates the local database with current user information
        DeferredObject<User,ResponseDTO,Void> userFetchingPromise = new DeferredObject<User,ResponseDTO,Void>();

        mUserManager.fetchMe(userFetchingPromise, tokenType, token);

        userFetchingPromise
                .then(new DoneCallback<User>() {
                    @Override
                    public void onDone(User result) {

                        Promise teamsFetchingPromise = new DeferredObject<Void,ResponseDTO,Void>();
                        // The team and dream-team calls use the tokenType parameter, while the
                        // other chains use the literal Bearer. Every caller in this class passes
                        // Bearer, so both forms send the same value.
                        mTeamsManager.fetchMeTeam(0, (DeferredObject) teamsFetchingPromise, tokenType, token);
                        teamsFetchingPromise
                                .then(new DoneCallback<Team>() {
                                    @Override
                                    public void onDone(Team result) {

                                        // Stops the counter
                                        endSignal.countDown();

                                        // Whichever chain finishes last sees the count at 0 and
                                        // resolves the shared promise, so the order in which the
                                        // six chains complete does not matter.
                                        if (endSignal.getCount() == 0){
                                            deferredObjectPointer.resolve(null);
                                        }

                                    }
                                }).fail(new FailCallback<ResponseDTO>() {
                            @Override
                            public void onFail(ResponseDTO result) {

                                // A hard failure in a chain rejects the shared promise without
                                // counting down, so that chain can never be the one that resolves
                                // it.
                                deferredObjectPointer.reject(result);
                            }
                        });

                        Promise dreamTeamsFetchingPromise = new DeferredObject<Void,ResponseDTO,Void>();
                        mCatalogsManager.fetchAvailableDreamTeams(0, (DeferredObject) dreamTeamsFetchingPromise, "current", tokenType, token);

                        dreamTeamsFetchingPromise
                                .then(new DoneCallback<List<?>>() {
                                    @Override
                                    public void onDone(List<?> result) {
                                        endSignal.countDown();
                                        if (endSignal.getCount() == 0){
                                            deferredObjectPointer.resolve(null);
                                        }
                                    }
                                }).fail(new FailCallback<ResponseDTO>() {
                            @Override
                            public void onFail(ResponseDTO result) {
                                deferredObjectPointer.reject(result);
                            }
                        });


                        // The balance results are not read here; only their arrival counts toward
                        // the six completions.
                        DeferredObject<User,ResponseDTO,Void> timcoinsPromise = new DeferredObject<User,ResponseDTO,Void>();
                        mTimcoinsManager.fetchUserTimcoinsBalance(0, timcoinsPromise, "Bearer", token);
                        timcoinsPromise.then(new DoneCallback<User>() {
                            @Override
                            public void onDone(User result) {
                                endSignal.countDown();
                                if (endSignal.getCount() == 0){
                                    deferredObjectPointer.resolve(null);
                                }
                            }
                        }).fail(new FailCallback<ResponseDTO>() {
                            @Override
                            public void onFail(ResponseDTO result) {
                                deferredObjectPointer.reject(result);
                            }
                        });


                        DeferredObject<User,ResponseDTO,Void> fantabitsPromise = new DeferredObject<User,ResponseDTO,Void>();
                        mFantabitsManager.fetchUserFantabitsBalance(0, fantabitsPromise, "Bearer", token);
                        fantabitsPromise.then(new DoneCallback<User>() {
                            @Override
                            public void onDone(User result) {
                                endSignal.countDown();
                                if (endSignal.getCount() == 0){
                                    deferredObjectPointer.resolve(null);
                                }
                            }
                        }).fail(new FailCallback<ResponseDTO>() {
                            @Override
                            public void onFail(ResponseDTO result) {
                                deferredObjectPointer.reject(result);
                            }
                        });

                        Promise nextMatchDayPromise = new DeferredObject<User,ResponseDTO,Void>();

                        mNextMatchDayManager.fetchNextMatchDayInfo(0, (DeferredObject) nextMatchDayPromise, "Bearer", token);

                        nextMatchDayPromise.then(new DoneCallback<MatchDay>() {
                            @Override
                            public void onDone(MatchDay result) {

                                // The next match day's mid is the key for the two power-up calls
                                // nested below, and this chain counts down only once that nesting
                                // reaches its end.
                                String mid = result.mid;

                                DeferredObject powerUpTypesPromise = new DeferredObject<Void,ResponseDTO,Void>();
                                mCatalogsManager.fetchPowerUpTypes(0,powerUpTypesPromise);
                                // Power-up types, then the available power-ups for that match day,
                                // then the power-up status run strictly one after another.
                                powerUpTypesPromise.promise().then(new DoneCallback<Void>() {
                                    @Override
                                    public void onDone(Void result) {
                                        DeferredObject availablePowerupsPromise = new DeferredObject<Void,ResponseDTO,Void>();

                                        String tokenType = "Bearer";

                                        mPowerUpsManager.fetchAvailablePowerUpsForMatchday(0, availablePowerupsPromise, mid, tokenType, token);

                                        availablePowerupsPromise.promise().then(new DoneCallback<Void>() {
                                            @Override
                                            public void onDone(Void result) {
                                                DeferredObject powerUpsStatusPromise = new DeferredObject<Void,ResponseDTO,Void>();

                                                String tokenType = "Bearer";

                                                mPowerUpsManager.fetchPowerUpsStatus(0, powerUpsStatusPromise, mid, tokenType, token);

                                                // always counts down whether the status call
                                                // succeeds or fails, so a status error never stops
                                                // synchronization.
                                                powerUpsStatusPromise.promise().always(new AlwaysCallback() {
                                                    @Override
                                                    public void onAlways(Promise.State state, Object resolved, Object rejected) {

                                                        // Stops the counter
                                                        endSignal.countDown();

                                                        if (endSignal.getCount() == 0){
                                                            deferredObjectPointer.resolve(null);
                                                        }

                                                    }
                                                });
                                            }
                                        }).fail(new FailCallback<ResponseDTO>() {
                                            @Override
                                            public void onFail(ResponseDTO result) {
                                                // A failure fetching the available power-ups, unlike
                                                // failures of the type and status calls, rejects the
                                                // whole synchronization.
                                                deferredObjectPointer.reject(result);
                                            }
                                        });


                                    }
                                }).fail(new FailCallback<ResponseDTO>() {
                                    @Override
                                    public void onFail(ResponseDTO result) {

                                        // A failure on power up types doesn't block the synchronization
                                        endSignal.countDown();

                                        if (endSignal.getCount() == 0){
                                            deferredObjectPointer.resolve(null);
                                        }

                                    }
                                });

                            }
                        }).fail(new FailCallback<ResponseDTO>() {
                            @Override
                            public void onFail(ResponseDTO result) {

                                deferredObjectPointer.reject(result);

                            }
                        });



                        // Fetches match days with the argument current, then all match days. The
                        // second call counts down on either outcome, while a failure of the first
                        // rejects the synchronization.
                        DeferredObject<Void,ResponseDTO,Void> matchDays = new DeferredObject<Void,ResponseDTO,Void>();
                        mCatalogsManager.fetchMatchDays(0, matchDays, "current");
                        matchDays.promise()
                                .then(new DoneCallback() {
                                    @Override
                                    public void onDone(Object result) {

                                         DeferredObject allMatchDays = new DeferredObject<Void, ResponseDTO, Void>();
                                         mNextMatchDayManager.fetchAllMatchDays(0, allMatchDays);
                                         allMatchDays.promise().always(new AlwaysCallback() {
                                             @Override
                                             public void onAlways(Promise.State state, Object resolved, Object rejected) {
                                                 // Stops the counter
                                                 endSignal.countDown();

                                                 if (endSignal.getCount() == 0) {
                                                     deferredObjectPointer.resolve(null);
                                                 }
                                             }
                                         });

                                    }
                                }).fail(new FailCallback<ResponseDTO>() {
                            @Override
                            public void onFail(ResponseDTO result) {

                                deferredObjectPointer.reject(result);

                            }
                        });



                    }

                }).fail(new FailCallback<ResponseDTO>() {
            @Override
            public void onFail(ResponseDTO result) {
                // Without the user fetch none of the six chains starts, so its failure rejects the
                // synchronization at once.
                Log.e("ERROR", "Could not fetch me user");
                deferredObjectPointer.reject(result);
            }
        });

    }

    /**
     * Uses the same task clearing as launchWizardActivity, so the dashboard becomes the only
     * activity left in the task.
     */
    private void launchDashboardActivity() {

        // Hides the keyboard
        GeneralUtilityClasses.dismissSoftKeyboard(this);

        // Starts dashboard activity
        Intent dashboardActivityIntent = new Intent(this, DashboardActivity.class);
        dashboardActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(dashboardActivityIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity, running its exit transition when there is one; any
        // other menu item goes to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                ActivityCompat.finishAfterTransition(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setToolbarProgressVisibility(int visibility) {
    }

    /**
     * Locks the first visible IAccessFragment and shows the overlay. When no such fragment is
     * visible, neither the lock nor the overlay happens.
     */
    private void initiateAccessProcedure(){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment f : fragments){
            if(f instanceof IAccessFragment && f.isVisible()){

                // Disables the visible fragment's views after a short delay
                final IAccessFragment accessFragment = (IAccessFragment) f;
                // The disable waits 150 ms, the same delay endAccessProcedure uses for its
                // re-enable. Both are posted on the calling thread's looper, so a re-enable posted
                // later always runs after a pending disable and a quick failure is not overtaken
                // by it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    accessFragment.setViewsEnabled(false);
                    }
                }, 150);

                // Presents a progress visible for all the process
                setProgressVisibility(View.VISIBLE);

                break;
            }
        }
    }

    /**
     * Undoes initiateAccessProcedure for the first visible IAccessFragment: a SignInFragment or
     * SignUpFragment gets its views back after 150 ms, and the overlay fades out. Other
     * IAccessFragment types are not re-enabled here, and if no such fragment is visible the
     * overlay keeps its current state.
     */
    private void endAccessProcedure(){

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment f : fragments){
            if (f instanceof IAccessFragment && f.isVisible()) {
                if (f instanceof SignInFragment) {
                    new Handler().postDelayed(() -> ((SignInFragment) f).setViewsEnabled(true), 150);
                }
                if (f instanceof SignUpFragment) {
                    new Handler().postDelayed(() -> ((SignUpFragment) f).setViewsEnabled(true), 150);
                }
                // Hides the progress
                setProgressVisibility(View.GONE);

                break;
            }
        }
    }

    /**
     * Fades the overlay in or out over 200 ms, but only when its visibility actually changes, so
     * repeated calls never restart the animation. Any value other than VISIBLE or GONE, INVISIBLE
     * included, is ignored.
     */
    private void setProgressVisibility(int visibility) {
        switch(visibility){
            case View.VISIBLE:
                if(progressBarHolder.getVisibility()!=View.VISIBLE) {
                    // Each time a new animation object is created and attached with setAnimation
                    // just before the visibility change.
                    inAnimation = new AlphaAnimation(0f, 1f);
                    inAnimation.setDuration(200);
                    progressBarHolder.setAnimation(inAnimation);
                    progressBarHolder.setVisibility(View.VISIBLE);
                }
                break;
            case View.GONE:
                if(progressBarHolder.getVisibility()!=View.GONE) {
                    outAnimation = new AlphaAnimation(1f, 0f);
                    outAnimation.setDuration(200);
                    progressBarHolder.setAnimation(outAnimation);
                    progressBarHolder.setVisibility(View.GONE);
                }
                break;
        }
    }



}
