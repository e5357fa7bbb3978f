package com.dalnera.platform.retrofit;

import com.dalnera.platform.bean.InstagramUser;

import java.util.HashMap;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstagramClient extends BaseClient {


    private static InstagramClient instance = null;

    public static InstagramClient getInstance() {
        if (instance == null) {
            instance = new InstagramClient();
        }

        return instance;
    }

    private InstagramClient(){

    }


    /**
     * The deferred is resolved on a successful response. An HTTP error is passed to handleError and
     * rejects it with the response, a transport failure to handleFailure and rejects it with the cause.
     */
    public void getUser(final DeferredObject deferred, HashMap<String, String> param){
        // A new service proxy is created from the shared retrofit instance on every call.
        IRestInstagram restInstagram = retrofit.create(IRestInstagram.class);

        Call<InstagramUser> call = restInstagram.getUser(param);
        call.enqueue(new Callback<InstagramUser>() {
            @Override
            public void onResponse(Call<InstagramUser> call, final Response<InstagramUser> response) {
                if (response.isSuccessful()) {
                    InstagramUser user = response.body();
                    // The body can be null for a successful response with no content.
                    deferred.resolve(user);
                } else {
                    handleError(call, response);
                    deferred.reject(response);
                }
            }
            @Override
            public void onFailure(Call<InstagramUser> call, Throwable e) {
                handleFailure(call, e);
                deferred.reject(e);
            }
        });
    }
}
