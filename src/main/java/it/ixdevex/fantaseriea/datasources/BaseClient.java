/*
 * Builds the OkHttp and Retrofit stack shared by the REST clients, and turns each Retrofit outcome
 * into a resolve or reject on a jdeferred object. Call init before anything else: it stores the
 * configuration, builds the OkHttp client with its interceptors, and then builds Retrofit on that
 * client. Subclasses create their service proxies from retrofit after super.init, and send every
 * callback into onResponse or onFailure. The configuration field is static, so the last init on
 * any subclass sets the Content-Type that every client's request interceptor reads. Each client
 * keeps the base URL it was built with.
 */
package it.ixdevex.fantaseriea.datasources;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.callaren.androidarsenal.api.dto.ResponseDTO;

import it.ixdevex.fantaseriea.networking.dtos.ErrorResponseDTO;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseClient {

    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String AUTHORITY_BEARER = "Bearer";

    /**
     * Static, so all subclasses share it; OkRequestInterceptor reads it on each request, not when
     * the interceptor is built.
     */
    private static BaseConfiguration configuration;
    /**
     * Also static, and each init replaces it; clients built earlier keep the instance their
     * OkHttpClient was given.
     */
    private static OkRequestInterceptor okRequestInterceptor;
    private StethoInterceptor stethoInterceptor;

    protected OkHttpClient okHttpClient;
    protected Retrofit retrofit;


    public void init(BaseConfiguration pConfiguration) {
        configuration = pConfiguration;
        initializeDefaults();
        // Must run before initializeAdapters, which hands okHttpClient to Retrofit; in the other
        // order Retrofit would be given a null client.
        initializeOkHttpClient();
        initializeAdapters();
    }

    private void initializeDefaults() {
    }

    private void initializeOkHttpClient() {
        okRequestInterceptor = new OkRequestInterceptor();
        stethoInterceptor = new StethoInterceptor();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // BODY level prints headers and bodies, so these header values are masked in the log
        // output.
        loggingInterceptor.redactHeader(AUTHORIZATION_HEADER);
        loggingInterceptor.redactHeader("X-Scx-AppSecret");

        // Application interceptors run in the order they are added, so the logging interceptor
        // already sees the Content-Type set by okRequestInterceptor; Stetho is a network
        // interceptor and sees the request as it goes on the wire.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(okRequestInterceptor)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(stethoInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    private void initializeAdapters() {
        // The base URL is read once here; a later init with another configuration does not change
        // a Retrofit that was already built.
        retrofit = new Retrofit.Builder()
                .baseUrl(configuration.getApiBase())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Resolves the deferred object with the response body on success, otherwise rejects it
     * with the result of the error handling.
     *
     * @param pDeferred  The deferred object that will be controllled
     * @param pErrorMode The error mode to handle in particular
     * @param pCall      The Call object
     * @param pResponse  The Response object
     */
    public void onResponse(DeferredObject pDeferred, int pErrorMode, @NonNull Call<?> pCall, @NonNull Response<?> pResponse) {
        // isSuccessful means a code from 200 to 299, so a timeout that OkRequestInterceptor turned
        // into code 600 lands in the else branch, not in onFailure.
        if (pResponse.isSuccessful()) {
            pDeferred.resolve(pResponse.body());
        } else {
            // Handed on as the app's error type, which the callers' fail callbacks take.
            ResponseDTO errorDTO = new ErrorResponseDTO(com.callaren.androidarsenal.api.APIErrorHandler.parseError(retrofit, pResponse));
            com.callaren.androidarsenal.api.APIErrorHandler.Builder builder = new com.callaren.androidarsenal.api.APIErrorHandler.Builder().withRetrofit(retrofit).withCall(pCall).withResponse(pResponse).withResponseDTO(errorDTO).withErrorMode(pErrorMode);
            // Fail callbacks receive whatever handle() returns for this error, not the raw
            // Response.
            pDeferred.reject(builder.build().handle());
        }
    }

    /**
     * Handles the failure and rejects the deferred object with null.
     *
     * @param pDeferred  The deferred object that will be controllled
     * @param pErrorMode The error mode to handle in particular
     * @param pCall      The Call object
     * @param pThrowable The Throwable object
     */
    public void onFailure(DeferredObject pDeferred, int pErrorMode, @NonNull Call<?> pCall, @NonNull Throwable pThrowable) {
        com.callaren.androidarsenal.api.APIErrorHandler.Builder builder = new com.callaren.androidarsenal.api.APIErrorHandler.Builder().withRetrofit(retrofit).withCall(pCall).withThrowable(pThrowable).withErrorMode(pErrorMode);
        // handle() runs only for its side effects; its return value is dropped.
        builder.build().handle();
        // Fail callbacks get null here. A null rejection therefore means no HTTP response was
        // produced, except for timeouts, which arrive as code 600 instead.
        pDeferred.reject(null);
    }

    /**
     * Sets Content-Type on every request from the shared configuration, and converts socket
     * timeouts into a fake response.
     */
    private static class OkRequestInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.Response response;
            Request.Builder requestBuilder = chain.request().newBuilder();
            // header() replaces any Content-Type already on the request instead of adding a second
            // one.
            requestBuilder.header("Content-Type", configuration.getContentType());
            Request request = requestBuilder.build();
            try {
                // Only SocketTimeoutException is caught; any other IOException propagates and
                // reaches onFailure.
                response = chain.proceed(request);
            } catch (SocketTimeoutException e) {
                // Timeouts are turned into a synthetic response with code 600
                response = new okhttp3.Response.Builder()
                        .protocol(Protocol.HTTP_1_1)
                        .code(600)
                        .message("SOCKET ERROR")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{}"))
                        .request(chain.request())
                        .build();
            }
            return response;
        }
    }

    /**
     * Logs the URL, the connection and selected headers, with <redacted> in place of secret and
     * authorization values.
     */
    private static class OkLoggingInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            System.nanoTime();
            // connection() is null when this runs as an application interceptor, and it prints as
            // null.
            Log.i("OkHttp", String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers()));
            Log.i("OkHttp", "X-Scx-AppId: " + request.header("X-Scx-AppId"));
            // Shows only whether the secret is present: <redacted> if set, null if absent.
            Log.i("OkHttp", "X-Scx-AppSecret: " + (request.header("X-Scx-AppSecret") != null ? "<redacted>" : null));
            Log.i("OkHttp", "X-Scx-Hash: " + request.header("X-Scx-Hash"));
            Log.i("OkHttp", "Authorization: " + (request.header("Authorization") != null ? "<redacted>" : null));
            return chain.proceed(request);
        }
    }
}
