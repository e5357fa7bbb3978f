package it.ixdevex.fantaseriea.ui.outline;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.youtube.player.YouTubePlayerView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.TestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video screen, which no screen of the app opens: started as a caller would, it
 * initializes its player view on the YouTube stand-in; a player handed to it for the first time
 * cues the video, a restored one keeps its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewActivityTest {

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void aNewPlayerCuesTheVideoAndARestoredOneKeepsItsOwn() {
        PlayerViewActivity screen = TestSupport.open(PlayerViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerViewActivity.class)).get();
        YouTubePlayerView view = screen.findViewById(R.id.youtube_view);
        List<String> cued = new ArrayList<>();

        screen.onInitializationSuccess(view, cued::add, true);
        assertEquals(Collections.emptyList(), cued);
        screen.onInitializationSuccess(view, cued::add, false);
        assertEquals(Collections.singletonList("N4d6sOFhVhs"), cued);
    }
}
