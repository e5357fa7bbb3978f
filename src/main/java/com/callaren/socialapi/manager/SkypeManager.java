package com.callaren.socialapi.manager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callaren.socialapi.interfaces.ISocialListener;

/**
 * A singleton. login only stores the listener, since Skype is used only for opening uris.
 */
public class SkypeManager extends SocialManager {

    private static SkypeManager instance;

    public static SkypeManager getInstance() {
        if (instance == null) {
            instance = new SkypeManager();
        }

        return instance;
    }

    private SkypeManager() {}

    @Override
    public void init() {

    }

    @Override
    public void login(Context context, ISocialListener iSocialListener) {
        this.listener = iSocialListener;
    }

    @Override
    public void logout(Context context) {

    }

    @Override
    public boolean open(Context context, String packageName, String uri, boolean redirectToStore) {
        // When the store was not opened, view the uri in the app's main activity
        if (!super.open(context, packageName, uri, redirectToStore)) {
            Uri myUri = Uri.parse(uri);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, myUri);
            // Targets the activity packageName + ".Main", so "com.example" becomes
            // "com.example.Main". If no such activity exists, nothing opens and false is returned.
            myIntent.setComponent(new ComponentName(packageName, packageName + ".Main"));
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        // Returns true when the store or the uri was opened.
        return true;
    }
}
