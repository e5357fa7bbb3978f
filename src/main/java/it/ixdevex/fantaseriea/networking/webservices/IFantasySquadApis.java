package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SquadDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamRecommendationDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IFantasySquadApis {

    /**
     * Same URL as getSubmittedSquadForMatchday, and only the extra query map differs. A null key
     * or value in the map makes Retrofit throw.
     */
    @GET("fantasysquad/{matchdayId}")
    Call<TeamRecommendationDTO> getFantasySquadForMatchday
            (@Header("Authorization") String authToken,
             @Path("matchdayId") String matchdayId,
             @QueryMap Map<String, String> queryParams);

    /**
     * By default Retrofit writes the formation with toString(). A null formation leaves the
     * parameter out.
     */
    @GET("fantasysquad/suggested")
    Call<TeamRecommendationDTO> getSquadSuggestion(
            @Header("Authorization") String authToken,
            @Query("formation") SquadDTO.Schema formation);

    @GET("fantasysquad/{matchdayId}")
    Call<TeamRecommendationDTO> getSubmittedSquadForMatchday
            (@Header("Authorization") String authToken,
             @Path("matchdayId") String matchdayId);

    /**
     * Posts the whole squad as JSON, and the reply is only the base response with no squad in it.
     */
    @POST("fantasysquad")
    Call<ResponseBaseDTO> submitFantasySquad(@Header("Authorization")String authToken, @Body SquadDTO mSquadDTO);
}
