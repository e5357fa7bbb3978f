/*
 * Runs an implicit-grant OAuth sign-in in a WebView: it builds an authorize URL from the
 * configured client id and scopes, loads it, and watches navigations for the redirect host. A
 * redirect carrying an error reports failure; otherwise the token is taken from the redirect URL
 * and used to fetch the user through InstagramManager's deferred call. The fetched user is
 * upserted as a SocialConnection under provider "instagram", success is reported with its id and
 * the activity closes. Every failure path also reports to InstagramManager and closes.
 */
package com.callaren.socialapi.ui.instagram;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.dalnera.platform.bean.InstagramUser;
import com.callaren.socialapi.R;
import com.callaren.socialapi.configurations.InstagramBaseConfiguration;
import com.callaren.socialapi.manager.InstagramManager;
import com.callaren.socialapi.persistence.SocialConnection;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

public class InstagramLoginActivity extends AppCompatActivity {

    /**
     * The redirect never has to load: WebClient intercepts navigation to this host, matching on
     * the host alone.
     */
    private static final String REDIRECT_HOST = "instagram.redirect";
    private static final String REDIRECT_URI = "http://" + REDIRECT_HOST;
    private static final String BASE_URL = "https://api.dalnera.com/oauth/authorize/";

    private WebView webView;
    private String url;

    public InstagramLoginActivity() {
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.instagram_color));
        }
        this.setContentView(R.layout.activity_instagram);
        final String CLIENT_ID = InstagramBaseConfiguration.getInstance().getClientId();
        // Scopes are joined with plus signs, the query-string form of spaces; scopes basic and
        // public_content give basic+public_content.
        final String SCOPE = TextUtils.join("+", InstagramBaseConfiguration.getInstance().getScopes());

        this.webView = (WebView) this.findViewById(R.id.webView);
        // response_type=token asks for the token directly in the redirect, with no code exchange.
        this.url = BASE_URL + "?client_id=" + CLIENT_ID + "&redirect_uri=" + REDIRECT_URI + "&response_type=token" + "&scope=" + SCOPE;

        this.refreshPage();
    }

    /**
     * The intercepting client is installed before loading so the first redirect is already caught;
     * JavaScript is enabled for the authorize page.
     */
    public void refreshPage() {
        this.webView.setWebViewClient(new InstagramLoginActivity.WebClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setCacheMode(2);
        this.webView.loadUrl(this.url);
        if (Build.VERSION.SDK_INT >= 19) {
            this.webView.setLayerType(2, null);
        } else {
            this.webView.setLayerType(1, null);
        }

    }

    /**
     * Removes all WebView cookies: API 22 and up removes and flushes them, older versions go
     * through CookieSyncManager so the deletion is synced to storage.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 22) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
            android.webkit.CookieManager.getInstance().flush();
        } else {
            // noinspection deprecation
            android.webkit.CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }

    }

    /**
     * Resolves the user through a promise: done upserts and saves the connection and reports
     * success, while fail reports with an empty code and message. Both paths finish the activity.
     */
    private void getUser(@NonNull final String accessToken) {
        final DeferredObject userDeferred = new DeferredObject<>();
        InstagramManager.getInstance().getUser(userDeferred, accessToken);
        userDeferred.promise()
                .then(new DoneCallback<InstagramUser>() {
                    @Override
                    public void onDone(InstagramUser user) {
                        // Lookup by provider and user id, so repeat logins update the same row.
                        SocialConnection connection = new Select()
                                .from(SocialConnection.class)
                                .where("provider = ? AND connectionId = ?", "instagram", user.getData().getId())
                                .executeSingle();

                        if (connection == null) {
                            connection = new SocialConnection();
                        }

                        final Gson gson = new Gson();

                        connection.connectionid = user.getData().getId();
                        connection.provider = "instagram";
                        connection.accesstoken = accessToken;
                        // The whole fetched user is serialized as the raw copy.
                        connection.userRaw = gson.toJson(user);
                        connection.description = user.getData().getBio();

                        // A null picture keeps any URL saved earlier on a reused row.
                        if (user.getData().getProfilePicture() != null) {
                            connection.pictureUrl = user.getData().getProfilePicture();
                        }

                        // Only the first two space-separated parts are kept: "Ana Maria Lopez"
                        // gives firstName "Ana" and lastName "Maria", while "Ana" stays whole with
                        // an empty last name.
                        String firstName = user.getData().getFullName();
                        String lastName = "";

                        if (user.getData().getFullName().contains(" ")) {
                            final String[] nameParts = user.getData().getFullName().split(" ");
                            firstName = nameParts.length > 0 ? nameParts[0] : "";
                            lastName = nameParts.length > 1 ? nameParts[1] : "";
                        }

                        connection.firstName = firstName;
                        connection.lastName = lastName;

                        connection.save();

                        InstagramManager.getInstance().success(connection.connectionid);
                        InstagramLoginActivity.this.finish();
                    }
                })
                .fail(new FailCallback() {
                    @Override
                    public void onFail(Object result) {
                        InstagramManager.getInstance().fail("", "");
                        InstagramLoginActivity.this.finish();
                    }
                });
    }

    private class WebClient extends WebViewClient {

        public WebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            final Uri uri = Uri.parse(url);

            // Only the redirect host is handled specially; any other URL is loaded in this same
            // WebView, and returning true keeps the system from opening it in another app.
            if (REDIRECT_HOST.equals(uri.getHost())) {
                final String error = uri.getQueryParameter("error");
                if (error != null) {
                    final String errorDescription = uri.getQueryParameter("error_description");
                    // error_description is optional, and a missing one is reported as an empty
                    // string.
                    InstagramManager.getInstance().fail(error, errorDescription != null ? errorDescription : "");
                    InstagramLoginActivity.this.finish();
                    return true;
                }
                // the access token is delivered in the redirect URL
                final String token = uri.toString().split("=")[1];
                // getUser finishes the activity once the profile request settles, so nothing more
                // happens here.
                InstagramLoginActivity.this.getUser(token);
                return true;
            }

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            // Load errors are logged, reported as a failure and the activity is closed.
            Log.e("Instagram", errorCode + ": " + description);
            // The integer error code is reported as its decimal string, and a null description as
            // an empty string.
            InstagramManager.getInstance().fail(String.valueOf(errorCode), description != null ? description : "");
            InstagramLoginActivity.this.finish();
        }
    }
}
