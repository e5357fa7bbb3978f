package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.FantasyMatchesDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamRecommendationDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IFantasyMatchesApis {

    /**
     * Lists the fantasy matches of one match day, with the id filling the path.
     */
    @GET("fantasymatches/{matchDayId}")
    Call<FantasyMatchesDTO> getMatchesForMatchDay(
            @Header("Authorization") String authToken,
            @Path("matchDayId") String matchDayId);

    /**
     * The squads of a single match reuse TeamRecommendationDTO, the same type IFantasySquadApis
     * returns.
     */
    @GET("fantasymatches/{matchId}/squads")
    Call<TeamRecommendationDTO> getSquadsForFantasyMatch(
            @Header("Authorization") String authToken,
            @Path("matchId") String matchId);

}
