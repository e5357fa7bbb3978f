/*
 * Singleton LinkedIn provider. login stores the listener and opens LinkedinLoginActivity without
 * animation in a new task. getUser fetches the profile through LinkedinClient with a bearer token.
 * open reuses the store redirect from SocialManager and otherwise views the link directly.
 */
package com.callaren.socialapi.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callaren.androidarsenal.android.intent.IntentBuilder;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.ui.linkedin.LinkedinLoginActivity;
import com.linkedin.platform.retrofit.LinkedinClient;

import java.util.HashMap;

import org.jdeferred.impl.DeferredObject;

public class LinkedinManager extends SocialManager {

    private static LinkedinManager instance;

    public static LinkedinManager getInstance() {
        if (instance == null) {
            instance = new LinkedinManager();
        }
        return instance;
    }

    private LinkedinManager() {}

    @Override
    public void init() {}

    @Override
    public void login(Context context, ISocialListener iSocialListener) {
        this.listener = iSocialListener;
        context.startActivity(new IntentBuilder()
                .context(context)
                .activity(LinkedinLoginActivity.class)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION, Intent.FLAG_ACTIVITY_NEW_TASK)
                .build());
    }

    @Override
    public void logout(Context context) {

    }

    /**
     * Prefixes the token with "Bearer ", so "abc" is sent as "Bearer abc". The map is passed
     * empty.
     */
    public void getUser(DeferredObject deferred, String accessToken, String url) {
        HashMap<String,String> map = new HashMap<>();

        LinkedinClient.getInstance().getUser("Bearer " + accessToken, deferred, url, map);
    }

    /**
     * Two cases reach the direct view: LinkedIn is installed, or it is missing and redirectToStore
     * is false. In both, super.open returns false and the link opens with ACTION_VIEW. The method
     * returns false on every path.
     */
    @Override
    public boolean open(Context context, String packageName, String uri, boolean redirectToStore) {
        // When the store was not opened, view the uri directly
        if (!super.open(context, packageName, uri, redirectToStore)) {
            Uri myUri = Uri.parse(uri);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, myUri);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        }

        return false;
    }
}
