package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.GameMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.GamesDTO;
import it.ixdevex.fantaseriea.networking.dtos.MatchdayMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.webservices.IMvpsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of REST Client for Mvps APIs.
 */
public class RESTMvpsApiClient extends BaseClient {

    /**
     * One shared client, created on the first getInstance call. restMvpsApis stays null until init
     * has run, so init must be called before any request method here.
     */
    private static RESTMvpsApiClient instance = null;
    private IMvpsApis restMvpsApis;

    public static RESTMvpsApiClient getInstance() {
        if (instance == null) {
            instance = new RESTMvpsApiClient();
        }
        return instance;
    }

    private RESTMvpsApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        super.init(configuration);

        // The proxy is built from the inherited retrofit after super.init has run. Calling init
        // again replaces it with a proxy built from whatever retrofit holds at that point.
        restMvpsApis = retrofit.create(IMvpsApis.class);
    }

    /**
     * Query for all game played in the matchday identified with matchday id
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user
     * @param matchdayId     matchday id
     */
    public void getGamesForMatchday(int errorHandlerID, final DeferredObject mDeferred, String authHeader, String matchdayId) {
        // enqueue returns at once and the outcome arrives later through the callback. The
        // interface takes matchdayId before authHeader, the reverse of this method's parameters.
        // Both are Strings, so swapping them still compiles.
        restMvpsApis.getGamesForMatchday(matchdayId, authHeader).enqueue(new Callback<GamesDTO>() {
            @Override
            public void onResponse(Call<GamesDTO> call, Response<GamesDTO> response) {
                // The qualified super is required. Inside the anonymous Callback, a bare
                // onResponse resolves to this two-argument override and would not compile.
                // Retrofit calls onResponse for any HTTP reply, error statuses included, so the
                // base class decides what counts as success.
                RESTMvpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<GamesDTO> call, Throwable t) {
                // Reached on network or processing errors, not on HTTP error codes. mDeferred is
                // settled only through the base class, never directly in this client.
                RESTMvpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Query for MVP candidates of the game identified with gameId
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user
     * @param gameId         game id
     */
    public void getMVPCandidatesForGame(int errorHandlerID, final DeferredObject mDeferred, String authHeader, String gameId) {
        // Same id-before-header order as the matchday queries.
        restMvpsApis.getMVPCandidatesForGame(gameId, authHeader).enqueue(new Callback<GameMVPDTO>() {
            @Override
            public void onResponse(Call<GameMVPDTO> call, Response<GameMVPDTO> response) {
                RESTMvpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<GameMVPDTO> call, Throwable t) {
                RESTMvpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Query for Percentages of each MVP candidate of the game identified with gameId
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user
     * @param gameId         game id
     */
    public void getMVPPercentagesForGame(int errorHandlerID, final DeferredObject mDeferred, String authHeader, String gameId) {
        // Percentages come back in the same GameMVPDTO type as the candidates.
        restMvpsApis.getGamePercentages(gameId, authHeader).enqueue(new Callback<GameMVPDTO>() {
            @Override
            public void onResponse(Call<GameMVPDTO> call, Response<GameMVPDTO> response) {
                RESTMvpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<GameMVPDTO> call, Throwable t) {
                RESTMvpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Provide a vote for a game's MVP candidate
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user
     * @param playerDTO      Player selected as game's mvp
     * @param gameId         game id
     */
    public void voteGameMVP(int errorHandlerID, final DeferredObject mDeferred, String authHeader, PlayerDTO playerDTO, String gameId) {

        // playerDTO is the request body. gameId and authHeader are the two String arguments, id
        // first.
        restMvpsApis.selectGameMVP(gameId, authHeader, playerDTO).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTMvpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTMvpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Query for the MVP candidates of the matchday identified with matchday id.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user
     * @param matchdayId     matchday id
     */
    public void getMVPCandidatesForMatchday(int errorHandlerID, final DeferredObject mDeferred, String authHeader, String matchdayId) {
        restMvpsApis.getMVPCandidatesForMatchday(matchdayId, authHeader).enqueue(new Callback<MatchdayMVPDTO>() {
            @Override
            public void onResponse(Call<MatchdayMVPDTO> call, Response<MatchdayMVPDTO> response) {
                RESTMvpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<MatchdayMVPDTO> call, Throwable t) {
                RESTMvpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Query for the Percentages of each MVP candidate of the matchday identified with matchday id.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user
     * @param matchdayId     matchday id
     */
    public void getMVPPercentagesForMatchday(int errorHandlerID, final DeferredObject mDeferred, String authHeader, String matchdayId) {
        restMvpsApis.getMatchdayPercentages(matchdayId, authHeader).enqueue(new Callback<MatchdayMVPDTO>() {
            @Override
            public void onResponse(Call<MatchdayMVPDTO> call, Response<MatchdayMVPDTO> response) {
                RESTMvpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<MatchdayMVPDTO> call, Throwable t) {
                RESTMvpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Provide a vote for a matchday's MVP candidate.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param playerDTO      Player selected as matchday's mvp
     * @param authHeader     Auth header used to allow server to detect the correct user
     */
    public void voteMatchdayMVP(int errorHandlerID, final DeferredObject mDeferred, PlayerDTO playerDTO, String authHeader) {
        // Unlike voteGameMVP, no id is sent, and this method takes playerDTO before authHeader.
        restMvpsApis.selectMatchdayMVP(authHeader, playerDTO).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTMvpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTMvpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }
}
