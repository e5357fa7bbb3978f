package it.ixdevex.fantaseriea.ui.outline;

import android.app.AlertDialog;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import it.ixdevex.fantaseriea.R;

/**
 * Base of a screen that plays a video in a YouTube player: when the player can't be initialized
 * it tells the user why and offers to try again, which initializes the subclass's player provider
 * once more; closing the message closes the screen. Subclasses start the player with themselves
 * as listener and handle {@code onInitializationSuccess}.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.a_video_failure_title)
                .setMessage(getString(R.string.a_video_failure_text, errorReason.toString()))
                .setPositiveButton(R.string.a_video_retry, (dialog, which) ->
                        getYouTubePlayerProvider().initialize(DeveloperKey.DEVELOPER_KEY, this))
                .setNegativeButton(R.string.a_video_close, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    /**
     * @return the player view (or fragment) this screen initialized, to initialize it again
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
