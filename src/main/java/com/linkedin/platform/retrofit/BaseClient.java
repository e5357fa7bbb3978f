package com.linkedin.platform.retrofit;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit set-up shared by the LinkedIn REST clients: the API host, JSON through Gson, and a log
 * line for answers that are not successful.
 */
public class BaseClient {

    /**
     * IRestLinkedin's paths start with "/", so only the host of this base is used.
     */
    protected static final String API_BASE = "https://api.linkedin.com/v1/";

    protected Retrofit retrofit;

    protected BaseClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The API answers in XML unless JSON is asked for.
                        Request request = chain.request().newBuilder()
                                .header("x-li-format", "json")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Logs an answer outside 2xx; the caller rejects its own deferred afterwards.
     */
    protected void handleError(Call<?> call, Response<?> response) {
        Log.e("LinkedinClient", "Request " + call.request().url() + " failed with HTTP " + response.code());
    }
}
