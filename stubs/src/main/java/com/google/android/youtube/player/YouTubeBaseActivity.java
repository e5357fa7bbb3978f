// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base of an activity that holds a {@link YouTubePlayerView}. The stand-in's player needs no
 * lifecycle handling, so it adds nothing to Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
