/*
 * Declares one authorized GET on rankings/general whose whole query string comes from the given
 * map, answered as QueryResponseDTO.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.QueryResponseDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public interface IRankingsApis {

    @GET("rankings/general")
    Call<QueryResponseDTO> getGeneralRankings(@Header("Authorization") String authToken, @QueryMap Map<String, String> queryParams);

}
