/*
 * Lazily creates one Twitter manager that configures the Twitter SDK from the configured consumer
 * key and secret, sends sign-in to a separate login activity, and on logout wipes WebView cookies
 * and the SDK's active session. The login listener is kept in the inherited field so the login
 * screen's outcome can be reported back through the manager. Opening content first defers to the
 * base class and only sends contentUri out as a view intent when the base returns false.
 */
package com.callaren.socialapi.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import com.callaren.androidarsenal.android.intent.IntentBuilder;
import com.callaren.socialapi.configurations.TwitterBaseConfiguration;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.ui.twitter.TwitterLoginActivity;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;

public class TwitterManager extends SocialManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TwitterManager instance;

    @NonNull
    public static TwitterManager getInstance(@NonNull final Context context) {
        // Only the context from the first call is used; later calls ignore their argument and
        // return the same object.
        if (TwitterManager.instance == null) {
            TwitterManager.instance = new TwitterManager(context);
        }

        return TwitterManager.instance;
    }

    private TwitterManager(@NonNull final Context context) {
        super();

        // With an empty consumer key, Twitter.initialize never runs from here.
        if (!TextUtils.isEmpty(TwitterBaseConfiguration.getInstance().getConsumerKey())) {
            final TwitterConfig config = new TwitterConfig.Builder(context)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(
                            TwitterBaseConfiguration.getInstance().getConsumerKey(),
                            TwitterBaseConfiguration.getInstance().getConsumerSecret()))
                    .debug(true)
                    .build();

            Twitter.initialize(config);
        }
    }

    @Override
    public void init() {
        // initialized on constructor for Twitter
    }

    @Override
    public void login(@NonNull final Context context, @NonNull final ISocialListener listener) {
        // Stored before the activity starts so the result delivered later can reach this listener;
        // a second login replaces the earlier listener.
        this.listener = listener;

        // NEW_TASK lets this start from a context that is not an activity.
        final IntentBuilder builder = new IntentBuilder()
                .context(context)
                .activity(TwitterLoginActivity.class)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION, Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(builder.build());
    }

    @Override
    public void logout(@NonNull final Context context) {
        // API 22 and up removes cookies and flushes them to storage; older versions must go
        // through CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= 22) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
            android.webkit.CookieManager.getInstance().flush();
        } else {
            //noinspection deprecation
            final android.webkit.CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            // The sync manager is started before removal and synced afterwards, so the deletions
            // reach persistent storage on older platforms.
            cookieSyncMngr.startSync();

            final android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();

            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }

        // Clearing cookies drops the web sign-in, and clearing the SDK session drops the stored
        // session, so both are needed for a full sign-out.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Override
    public boolean open(@NonNull final Context context, final String content, final String contentUri, boolean embeddedIntegration) {
        // When the base class does not handle the content, contentUri is parsed and handed to
        // whatever app views it; content itself is unused on this path.
        if (!super.open(context, content, contentUri, embeddedIntegration)) {
            final Uri uri = Uri.parse(contentUri);

            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Returns true whether or not the base class handled it.
        return true;
    }
}
