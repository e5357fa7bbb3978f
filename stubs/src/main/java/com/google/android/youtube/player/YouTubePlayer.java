// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

/**
 * Controls a player.
 */
public interface YouTubePlayer {

    /**
     * Loads a video's thumbnail without playing it.
     */
    void cueVideo(String videoId);

    /**
     * Something that gives players: a {@link YouTubePlayerView}.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Hears whether a provider could give a player.
     */
    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
