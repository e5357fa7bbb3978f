/*
 * Declares an empty activity for YouTube login with no behaviour of its own.
 */
package com.callaren.socialapi.ui.youtube;

import androidx.appcompat.app.AppCompatActivity;

public class YoutubeLoginActivity extends AppCompatActivity {
}
