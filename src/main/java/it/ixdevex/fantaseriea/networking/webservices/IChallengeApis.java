/*
 * Declares Retrofit calls for the challenges resource: create by POST, list by GET, and edit by
 * PUT, each sending the caller's Authorization header value.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeBundleDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface IChallengeApis {

    @POST("challenges")
    Call<ResponseBaseDTO> createChallenge
            (
                    @Header("Authorization") String authToken,
                    @Body ChallengeDTO challenge
            );

    /**
     * Both challengeId and status fill URL segments, so an edit sends the new status in the path
     * alongside the full ChallengeDTO body.
     */
    @PUT("challenges/{challengeId}/{status}")
    Call<ResponseBaseDTO> editChallenge(
            @Header("Authorization") String authToken,
            @Path("challengeId") String challengeId,
            @Path("status") String status,
            @Body ChallengeDTO challenge);

    @GET("challenges")
    Call<ChallengeBundleDTO> getChallenges(
            @Header("Authorization") String authToken);
}
