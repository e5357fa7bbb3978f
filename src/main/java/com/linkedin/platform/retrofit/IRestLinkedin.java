/*
 * Declares the single Retrofit call that fetches a user profile; Retrofit generates its
 * implementation.
 */
package com.linkedin.platform.retrofit;

import com.linkedin.platform.bean.LinkedinUser;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IRestLinkedin {

    /**
     * The leading slash resolves against the base URL's host root. peopleFilter is URL-encoded
     * into the placeholder, and each map entry becomes a query parameter.
     */
    @GET("/people/{peopleFilter}")
    Call<LinkedinUser> getUser(
            @Header("Authorization") String authorization,
            @Path("peopleFilter") String peopleFilter,
            @QueryMap Map<String, String> options
    );
}
