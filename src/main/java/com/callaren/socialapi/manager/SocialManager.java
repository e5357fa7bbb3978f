/*
 * Base class for the per-network managers. It holds the listener that login stores and that
 * success and fail report to, plus helpers for opening another app's link or its store page.
 * pickSocialManager maps a provider key to that network's singleton. logout and openSocialUri
 * combine it with SocialConnection rows read through ActiveAndroid, so they act only on networks
 * with a saved connection.
 */
package com.callaren.socialapi.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.callaren.socialapi.event.TrackingEvent;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.persistence.SocialConnection;

import java.util.List;

public class SocialManager extends TrackingManager {
    /**
     * Set by a subclass's login. success and fail dereference it, so they must only run after
     * login.
     */
    protected ISocialListener listener;

    public void init() {

    }

    public void login(Context context, ISocialListener iSocialListener) {

    }

    public void login(Activity activity, Context context, ISocialListener iSocialListener) {

    }

    /**
     * Dispatches to the manager of each provider that has a saved SocialConnection. Subclasses
     * that override logout replace this fan-out with their own sign-out.
     */
    public void logout(Context context) {
        List<SocialConnection> connections = new Select().from(SocialConnection.class).execute();

        if (connections != null) {
            for (SocialConnection connection : connections) {
                SocialManager.pickSocialManager(context, connection.provider).logout(context);
            }
        }
    }

    /**
     * Returns true only when the app is missing and redirectToStore is set, after opening its
     * store page. A false result lets subclasses open the uri themselves.
     */
    public boolean open(Context context, String packageName, String uri, boolean redirectToStore) {
        // Send the user to the store when the app is missing
        if (!isAppInstalled(context, packageName) && redirectToStore) {
            Uri myUri = Uri.parse("market://details?id=" + packageName);

            Intent myIntent = new Intent(Intent.ACTION_VIEW, myUri);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(myIntent);
            } catch (ActivityNotFoundException exception) {
                context.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            return true;
        }

        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * maps to false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();

        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }

        return true;
    }

    public void success(String accessToken) {
        listener.onSuccess(accessToken);
    }

    public void fail(String code, String message) {
        listener.onFail(code, message);
    }

    @Override
    public void track(TrackingEvent event) {

    }

    @Override
    public void untrack(TrackingEvent event) {

    }

    /**
     * Keys must match these lowercase strings exactly; any other key returns null. Only the
     * Facebook and Twitter singletons take the context.
     */
    public static SocialManager pickSocialManager(Context applicationContext, String provider) {
        SocialManager socialManager;

        switch(provider) {
            case "facebook":
                socialManager = FacebookManager.getInstance(applicationContext);
                break;
            case "twitter":
                socialManager = TwitterManager.getInstance(applicationContext);
                break;
            case "google":
                socialManager = GoogleManager.getInstance();
                break;
            case "linkedin":
                socialManager = LinkedinManager.getInstance();
                break;
            case "whatsapp":
                socialManager = WhatsappManager.getInstance();
                break;
            case "youtube":
                socialManager = YoutubeManager.getInstance();
                break;
            case "skype":
                socialManager = SkypeManager.getInstance();
                break;
            case "instagram":
                socialManager = InstagramManager.getInstance();
                break;
            default:
                socialManager = null;
        }
        return socialManager;
    }

    /**
     * Does nothing unless a SocialConnection row exists for the provider and link is non-empty.
     * For example, "skype" with a saved row opens the link through SkypeManager.open. The boolean
     * returned by open is ignored.
     */
    public static void openSocialUri(Context context, String provider, String packageName, String link, boolean redirectToStore) {
        SocialConnection connection = new Select().from(SocialConnection.class).where("provider=?", provider).executeSingle();

        if (connection == null)
            return;

        if (TextUtils.isEmpty(link))
            return;

        SocialManager manager = SocialManager.pickSocialManager(context, provider);
        manager.open(context, packageName, link, redirectToStore);
    }
}
