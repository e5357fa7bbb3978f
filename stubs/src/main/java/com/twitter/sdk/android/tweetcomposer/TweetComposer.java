// Stand-in for Twitter Kit for Android (tweet composer), written for this project.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Composes a tweet. The composer is {@link TweetComposerActivity}, which can't reach Twitter and so
 * answers at once as a successful post.
 */
public class TweetComposer {

    static final String EXTRA_TEXT = "com.twitter.sdk.android.tweetcomposer.EXTRA_TEXT";
    static final String EXTRA_URL = "com.twitter.sdk.android.tweetcomposer.EXTRA_URL";
    static final String EXTRA_IMAGE = "com.twitter.sdk.android.tweetcomposer.EXTRA_IMAGE";

    private TweetComposer() {
    }

    /**
     * Builds the intent that opens the composer with the tweet's text, link and image.
     */
    public static class Builder {

        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(context, TweetComposerActivity.class);
            intent.putExtra(EXTRA_TEXT, text);
            intent.putExtra(EXTRA_URL, url == null ? null : url.toString());
            intent.putExtra(EXTRA_IMAGE, image);
            return intent;
        }

        /**
         * Opens the composer without waiting for its result.
         */
        public void show() {
            Intent intent = createIntent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
