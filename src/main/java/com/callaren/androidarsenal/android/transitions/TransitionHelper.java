package com.callaren.androidarsenal.android.transitions;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Puts the status and navigation bar backgrounds into the shared element transition so they are
 * not faded out with the rest of the window.
 */
@SuppressWarnings("unused")
public class TransitionHelper {

    /**
     * Call activityOptionsCompat factory method with your desired views to
     * create a TransitionSet that protects the Status bar and Nav bars from disappearing
     * in the scene transition.
     *
     * @param activity activity
     * @param includeStatusBar whether it should include status bar in transition
     * @param views the views to be added to transition
     * @return transition array
     */
    @NonNull
    public static Pair<View, String>[] createSafeTransitionParticipants(@NonNull Activity activity, boolean includeStatusBar,
                                                                        @Nullable Pair... views) {
        // Avoid system UI glitches
        View decor = activity.getWindow().getDecorView();
        // Stays null when includeStatusBar is false, so the helper below skips it.
        View statusBar = null;
        if (includeStatusBar) {
            statusBar = decor.findViewById(android.R.id.statusBarBackground);
        }
        // findViewById returns null when the window has no such view; that case adds nothing.
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        // Create pair of transition participants.
        List<Pair> participants = new ArrayList<>(3);
        addNonNullViewToTransitionParticipants(statusBar, participants);
        addNonNullViewToTransitionParticipants(navBar, participants);

        // skip the given views if they are only a single null element
        if (views != null && !(views.length == 1 && views[0] == null)) {
            // A varargs call with one null argument arrives as a one-element array holding null
            // and adds nothing; other null entries are kept.
            participants.addAll(Arrays.asList(views));
        }
        // Java cannot create a generic array, so a raw Pair array is cast. Order is status bar,
        // navigation bar, then the given views.
        return participants.toArray((Pair<View, String>[]) new Pair[participants.size()]);
    }

    private static void addNonNullViewToTransitionParticipants(View view, List<Pair> participants) {
        if (view == null) {
            return;
        }
        participants.add(new Pair<>(view, view.getTransitionName()));
    }
}
