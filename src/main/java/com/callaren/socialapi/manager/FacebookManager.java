/*
 * Manages Facebook as a single shared SocialManager and runs FacebookSdk.sdkInitialize once, on
 * the first getInstance call. init registers token and profile trackers that keep the stored
 * SocialConnection row for the Facebook user in step with the SDK. That row is deleted on logout
 * and has its token, expiry and profile fields refreshed when these change. Login hands off to
 * FacebookLoginActivity, while track and untrack switch app-event logging on and off for an
 * activity. TrackingService sets the debug flag that decides whether SDK debug logging is also
 * toggled.
 */
package com.callaren.socialapi.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.callaren.socialapi.event.TrackingEvent;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.persistence.SocialConnection;
import com.callaren.socialapi.ui.facebook.FacebookLoginActivity;

@SuppressWarnings("unused")
public class FacebookManager extends SocialManager {

    /**
     * Pattern with month first, then day, then a four-digit year.
     */
    public static final String USER_BIRTHDAY_FORMAT = "MM/dd/yyyy";
    private static FacebookManager instance;

    /**
     * Only the first caller's context reaches sdkInitialize; contexts passed to later calls are
     * ignored.
     */
    public static FacebookManager getInstance(Context context) {
        if (instance == null)
            instance = new FacebookManager(context);
        return instance;
    }

    private FacebookManager(Context context) {
        super();
        FacebookSdk.sdkInitialize(context);
    }

    @Override
    public void init() {
        // Facebook SDK trackers start listening when constructed, so no reference is kept; calling
        // init twice registers duplicate listeners.
        new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                // A null new token means the user logged out, so the row for the old token's user
                // ID is removed.
                if (newAccessToken == null) {
                    new Delete()
                            .from(SocialConnection.class)
                            .where("provider = ? AND connectionId = ?", "facebook", oldAccessToken.getUserId())
                            .execute();
                } else {
                    // A refreshed token updates only an existing row; no row is created here if
                    // none matches.
                    SocialConnection connection = new Select()
                            .from(SocialConnection.class)
                            .where("provider = ? AND connectionId = ?", "facebook", newAccessToken.getUserId())
                            .executeSingle();
                    if (connection != null) {
                        connection.accesstoken = newAccessToken.getToken();
                        // Stored as the Date's toString text, not as a timestamp.
                        connection.accessexpires = newAccessToken.getExpires().toString();
                        connection.save();
                    }
                }
            }
        };

        new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                // A cleared profile changes nothing; row removal is left to the token tracker.
                if (newProfile == null)
                    return;

                // The whole Profile is kept as JSON in userRaw, along with the separate name
                // fields.
                String userRaw = new Gson().toJson(newProfile);
                SocialConnection connection = new Select()
                        .from(SocialConnection.class)
                        .where("provider = ? AND connectionId = ?", "facebook", newProfile.getId())
                        .executeSingle();
                if (connection != null && userRaw != null) {
                    connection.userRaw = userRaw;
                    connection.firstName = newProfile.getFirstName();
                    connection.lastName = newProfile.getLastName();
                    // Built from the profile ID, with the large picture type requested.
                    connection.pictureUrl = "https://graph.facebook.com/" + newProfile.getId() + "/picture?type=large";
                    connection.save();
                }
            }
        };
    }

    @Override
    public boolean open(Context context, String appUrl, String url, boolean checkApp) {
        // Called as open(context, packageName, uri, redirectToStore): appUrl is the app's package and
        // url the link. When super.open returns false, the link is viewed directly; the method
        // returns true either way.
        if (!super.open(context, appUrl, url, checkApp)) {
            // NEW_TASK is needed because the context may not be an Activity.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }


    @Override
    public void login(Context context, ISocialListener listener) {
        // Kept in the inherited field so the login result can be reported later.
        this.listener = listener;

        final Intent intent = new Intent(context, FacebookLoginActivity.class);
        // Starts the login screen as the root of a new task, clearing any activities already in
        // that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void logout(Context context) {
        // Only ends the SDK session; the stored row is deleted by the token tracker when init has
        // registered it.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void track(TrackingEvent trackingEvent) {
        // Starts app-event logging for the event's activity.
        AppEventsLogger.activateApp(trackingEvent.getActivity());

        // The flag is the one TrackingService set just before fire.
        if (isDebuggable()) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    @Override
    public void untrack(TrackingEvent trackingEvent) {
        // Stops app-event logging for the event's activity.
        AppEventsLogger.deactivateApp(trackingEvent.getActivity());

        // Turns SDK debug mode off for the whole process, not just this activity.
        if (isDebuggable()) {
            FacebookSdk.setIsDebugEnabled(false);
            FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }
}
