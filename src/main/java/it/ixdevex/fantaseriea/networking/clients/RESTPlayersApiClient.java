/*
 * Wraps the player endpoints of a Retrofit service interface so that each request runs
 * asynchronously and its outcome is passed, with an error handler id, into a caller-supplied
 * jdeferred DeferredObject through BaseClient's shared response and failure handlers. One lazily
 * created instance holds the generated service. init must run before any request method, because
 * the service field stays null until then. Each request method builds one call, enqueues it and
 * returns at once.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDetailsDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerSearchDTO;
import it.ixdevex.fantaseriea.networking.webservices.IPlayersApis;

import java.util.HashMap;
import java.util.Map;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of REST Client for players APIs.
 */
public class RESTPlayersApiClient extends BaseClient {

    private static RESTPlayersApiClient instance = null;
    /**
     * Set only by init; any request made before init throws a NullPointerException here.
     */
    private IPlayersApis restPlayersApis;

    /**
     * The first call creates the instance and later calls return that same object, so whatever
     * init configured is shared by every caller.
     */
    public static RESTPlayersApiClient getInstance() {
        if (instance == null) {
            instance = new RESTPlayersApiClient();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a client.
     */
    private RESTPlayersApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        // Runs before the service is created, because the next line reads the inherited retrofit
        // field.
        super.init(configuration);

        restPlayersApis = retrofit.create(IPlayersApis.class);
    }

    /**
     * Search for players.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param queryParams    Parameters related to the query.
     * @param authHeader     Auth header used to allow server to detect the correct user.
     */
    public void searchPlayer(int errorHandlerID, final DeferredObject mDeferred, Map<String, String> queryParams, String authHeader) {
        // The service method takes the auth header first and the query map second, the reverse of
        // this method's parameter order.
        restPlayersApis.searchPlayer(authHeader, queryParams).enqueue(new Callback<PlayerSearchDTO>() {
            @Override
            public void onResponse(Call<PlayerSearchDTO> call, Response<PlayerSearchDTO> response) {
                // BaseClient decides from the response whether to resolve or reject the deferred.
                RESTPlayersApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<PlayerSearchDTO> call, Throwable t) {
                // Reached when no HTTP response arrives at all, for example on a network error.
                RESTPlayersApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    public void getPlayerDetails(int errorHandlerID, final DeferredObject mDeferred, String authHeader, String playerId) {
        // The player id goes before the auth header here, the reverse of this method's own
        // parameter order.
        restPlayersApis.getPlayerDetails(playerId, authHeader).enqueue(new Callback<PlayerDetailsDTO>() {
                                                                           @Override
                                                                           public void onResponse(Call<PlayerDetailsDTO> call, Response<PlayerDetailsDTO> response) {
                                                                               RESTPlayersApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
                                                                           }

                                                                           @Override
            public void onFailure(Call<PlayerDetailsDTO> call, Throwable t) {
                RESTPlayersApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });

    }

    /**
     * Unlike searchPlayer, this method accepts a HashMap rather than any Map.
     */
    public void getPlayer(int errorHandlerID, final DeferredObject mDeferred, String authHeader, HashMap<String, String> queryParams, String playerId) {
        restPlayersApis.getPlayer(playerId, authHeader, queryParams).enqueue(new Callback<PlayerDTO>() {
            @Override
            public void onResponse(Call<PlayerDTO> call, Response<PlayerDTO> response) {
                RESTPlayersApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<PlayerDTO> call, Throwable t) {
                RESTPlayersApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }
}
