// Stand-in for Twitter Kit for Android (core services), written for this project.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.LocalAccount;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account endpoints. With no Twitter server here, verifying the credentials answers with the
 * local user while a session is active, and with 401 otherwise.
 */
public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new LocalCall();
    }

    /**
     * A Retrofit call answered on this device; enqueue answers at once, on the calling thread.
     */
    private static final class LocalCall implements Call<User> {

        private boolean executed;
        private boolean canceled;

        @Override
        public Response<User> execute() throws IOException {
            executed = true;
            if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null) {
                return Response.error(401, okhttp3.ResponseBody.create(null, ""));
            }
            User user = LocalAccount.newUser();
            return Response.success(user);
        }

        @Override
        public void enqueue(Callback<User> callback) {
            Response<User> response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, response);
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new LocalCall();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://localhost/1.1/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
