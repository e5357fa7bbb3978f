/*
 * Declares authorized Retrofit calls for MVP voting in two parallel flows, one per matchday under
 * mvps/players and one per game under mvps/games. Each flow fetches candidates, posts the chosen
 * PlayerDTO, and reads vote totals from a totals sub-path.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.GameMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.GamesDTO;
import it.ixdevex.fantaseriea.networking.dtos.MatchdayMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IMvpsApis {

    @GET("mvps/players/{matchdayId}")
    Call<MatchdayMVPDTO> getMVPCandidatesForMatchday(
            @Header("Authorization") String authToken,
            @Path("matchdayId") String matchdayId);

    /**
     * The URL holds no matchday id, so the chosen PlayerDTO body and the token are all this
     * request sends.
     */
    @POST("mvps/players")
    Call<ResponseBaseDTO> selectMatchdayMVP(
            @Header("Authorization") String authToken,
            @Body PlayerDTO selectedCandidate);

    /**
     * Lists the games to vote on; the matchday id travels as a matchDayId query rather than a path
     * segment, e.g. mvps/games?matchDayId=7.
     */
    @GET("mvps/games")
    Call<GamesDTO> getGamesForMatchday(
            @Header("Authorization") String authToken,
            @Query("matchDayId") String matchdayId);

    @GET("mvps/games/{gameId}")
    Call<GameMVPDTO> getMVPCandidatesForGame(
            @Header("Authorization") String authToken,
            @Path("gameId") String gameId);

    @POST("mvps/games/{gameId}")
    Call<ResponseBaseDTO> selectGameMVP(
            @Header("Authorization") String authToken,
            @Path("gameId") String gameId,
            @Body PlayerDTO selectedCandidate);

    /**
     * Game and matchday totals reuse the candidate response types, GameMVPDTO and MatchdayMVPDTO,
     * rather than a separate totals type.
     */
    @GET("mvps/games/{gameId}/totals")
    Call<GameMVPDTO> getGamePercentages(
            @Header("Authorization") String authToken,
            @Path("gameId") String gameId);

    @GET("mvps/players/{matchdayId}/totals")
    Call<MatchdayMVPDTO> getMatchdayPercentages(
            @Header("Authorization") String authToken,
            @Path("matchdayId") String mchdayId);
}
