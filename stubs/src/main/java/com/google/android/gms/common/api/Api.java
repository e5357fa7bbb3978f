// Stand-in for Google Play services (play-services-base, GoogleApiClient APIs), written for this project.
package com.google.android.gms.common.api;

/**
 * Names an API that a {@link GoogleApiClient} can be built with.
 *
 * @param <O> the type of the options the API takes
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
