// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

import android.content.Intent;

/**
 * Handle that callbacks are registered with, and that activities forward their results to. The
 * stand-in's login and share answer at once, without starting another activity, so no activity
 * result ever belongs to it.
 */
public interface CallbackManager {

    /**
     * @return whether the result belonged to the SDK; always false here
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Makes CallbackManager instances.
     */
    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
