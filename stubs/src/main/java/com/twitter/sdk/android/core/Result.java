// Stand-in for Twitter Kit for Android (core), written for this project.
package com.twitter.sdk.android.core;

import retrofit2.Response;

/**
 * A successful answer: its data and, for REST calls, the HTTP response.
 *
 * @param <T> the data type
 */
public class Result<T> {

    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}
