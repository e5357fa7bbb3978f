/*
 * Single lazily created manager whose only real behavior is opening content: if the base class
 * does not handle it, contentUri is sent out as a view intent in a new task. Login only records
 * the listener, and init and logout are empty.
 */
package com.callaren.socialapi.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.callaren.socialapi.interfaces.ISocialListener;

public class WhatsappManager extends SocialManager {

    private static WhatsappManager instance;

    @NonNull
    public static WhatsappManager getInstance() {
        if (WhatsappManager.instance == null) {
            WhatsappManager.instance = new WhatsappManager();
        }
        return WhatsappManager.instance;
    }

    private WhatsappManager() {
        super();
    }

    @Override
    public void init() {
    }

    @Override
    public void login(@NonNull final Context context, @NonNull final ISocialListener listener) {
        // No sign-in screen is started here; the listener is only stored.
        this.listener = listener;
    }

    @Override
    public void logout(@NonNull final Context context) {
    }

    @Override
    public boolean open(@NonNull final Context context, final String content, final String contentUri, boolean embeddedIntegration) {
        if (!super.open(context, content, contentUri, embeddedIntegration)) {
            final Uri uri = Uri.parse(contentUri);

            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Returns true both when the base class handled the content and when the intent was
        // started.
        return true;
    }

}
