package com.dalnera.platform.retrofit;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit set-up shared by the REST clients of this platform: the API base (the host the login
 * page in InstagramLoginActivity belongs to), JSON through Gson, and log lines for failed calls.
 */
public class BaseClient {

    protected static final String API_BASE = "https://api.dalnera.com/v1/";

    protected Retrofit retrofit;

    protected BaseClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Logs an answer outside 2xx.
     */
    protected void handleError(Call<?> call, Response<?> response) {
        Log.e("InstagramClient", "Request " + call.request().url() + " failed with HTTP " + response.code());
    }

    /**
     * Logs a call that got no answer (no network, time-out, unreadable body).
     */
    protected void handleFailure(Call<?> call, Throwable throwable) {
        Log.e("InstagramClient", "Request " + call.request().url() + " failed", throwable);
    }
}
