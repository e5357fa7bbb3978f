/*
 * Shows a YouTube player view, initializes it with DeveloperKey.DEVELOPER_KEY using this activity
 * as the listener, and cues one fixed video when that succeeds.
 */
package it.ixdevex.fantaseriea.ui.outline;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import it.ixdevex.fantaseriea.R;

public class PlayerViewActivity extends YouTubeFailureRecoveryActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playerview_demo);

        YouTubePlayerView youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // When the player has restored its own earlier state, cueing again would replace it, so
        // the video is cued only on a fresh start.
        if (!wasRestored) {
            player.cueVideo("N4d6sOFhVhs");
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
