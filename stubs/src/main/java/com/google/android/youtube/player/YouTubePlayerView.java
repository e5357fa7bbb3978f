// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain, empty view in place of the player. The YouTube app that plays videos can't be had here,
 * so initializing hands the listener, at once and on the calling thread, a player that only keeps
 * the cued video's id; nothing is shown or played.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new LocalPlayer(), false);
    }

    /**
     * A player with nothing to play: it keeps the cued id.
     */
    private static final class LocalPlayer implements YouTubePlayer {

        private String videoId;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
        }
    }
}
