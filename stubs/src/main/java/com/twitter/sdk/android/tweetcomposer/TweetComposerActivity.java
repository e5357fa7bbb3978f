// Stand-in for Twitter Kit for Android (tweet composer), written for this project.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * The tweet composer opened by {@link TweetComposer.Builder}. Twitter can't be reached here, so it
 * shows nothing: it logs the tweet and finishes at once with {@code RESULT_OK}, as a posted tweet
 * would. Must be declared in the app's manifest.
 */
public class TweetComposerActivity extends Activity {

    private static final String TAG = "TweetComposer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Tweeted \"" + getIntent().getStringExtra(TweetComposer.EXTRA_TEXT) + "\" "
                + getIntent().getStringExtra(TweetComposer.EXTRA_URL) + " "
                + getIntent().getParcelableExtra(TweetComposer.EXTRA_IMAGE));
        setResult(RESULT_OK);
        finish();
    }
}
