/*
 * Fetches a user profile asynchronously and reports the result through a jdeferred DeferredObject
 * instead of a return value. getInstance() lazily creates and hands out one shared client. getUser
 * builds the Retrofit service, enqueues the call and settles the deferred in the callback.
 */
package com.linkedin.platform.retrofit;

import com.linkedin.platform.bean.LinkedinUser;

import java.util.HashMap;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkedinClient extends BaseClient {

    private IRestLinkedin restLinkedin;

    private static LinkedinClient instance;

    public static LinkedinClient getInstance() {
        if (instance == null) {
            instance = new LinkedinClient();
        }
        return instance;
    }

    private LinkedinClient() {
    }

    public void getUser(String authorization, final DeferredObject deffered, String peopleFilter, HashMap<String, String> queryMap) {
        // Uses the retrofit field inherited from BaseClient, which must be non-null here. The
        // service proxy is rebuilt on every call.
        restLinkedin = retrofit.create(IRestLinkedin.class);
        restLinkedin.getUser(authorization, peopleFilter, queryMap)
                .enqueue(new Callback<LinkedinUser>() {
                    @Override
                    public void onResponse(Call<LinkedinUser> call, Response<LinkedinUser> response) {
                        if (response.isSuccessful()) {
                            LinkedinUser user = response.body();
                            deffered.resolve(user);
                        } else {
                            handleError(call, response);
                            deffered.reject(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<LinkedinUser> call, Throwable t) {
                        // Transport failures reject with null and drop the Throwable, while HTTP
                        // errors reject with the Response, so fail handlers must accept both.
                        deffered.reject(null);
                    }
                });
    }
}
