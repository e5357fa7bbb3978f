// Stand-in for the Facebook Android SDK (share), written for this project.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

/**
 * Invites friends to the app. Facebook can't be reached here and the call takes no callback, so
 * showing the dialog only logs the invite.
 */
public class AppInviteDialog {

    private static final String TAG = "AppInviteDialog";

    private AppInviteDialog() {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Log.i(TAG, "Invited with " + content);
    }
}
