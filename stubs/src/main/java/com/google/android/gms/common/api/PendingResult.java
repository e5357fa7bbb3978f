// Stand-in for Google Play services (play-services-base, PendingResult), written for this project.
package com.google.android.gms.common.api;

/**
 * The result of a call made through a {@link GoogleApiClient}. The calls are answered on this
 * device, so the result is ready when it is handed back.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Waits for the result, which is already there.
     */
    public R await() {
        return result;
    }
}
