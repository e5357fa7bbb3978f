// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

/**
 * Why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
