/*
 * Declares a Retrofit GET on users/self that sends each map entry as a query parameter.
 */
package com.dalnera.platform.retrofit;

import com.dalnera.platform.bean.InstagramUser;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IRestInstagram {
    @GET("users/self")
    Call<InstagramUser> getUser(@QueryMap Map<String, String> param);
}
