package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.QueryResponseDTO;
import it.ixdevex.fantaseriea.networking.webservices.IRankingsApis;

import java.util.Map;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of REST Client for Rankings APIs.
 */
public class RESTRankingsApiClient extends BaseClient {

    /**
     * One shared client, created on first use. restRankingsApis is null until init has run, so
     * init must come before any query.
     */
    private static RESTRankingsApiClient instance = null;
    private IRankingsApis restRankingsApis;

    public static RESTRankingsApiClient getInstance() {
        if (instance == null) {
            instance = new RESTRankingsApiClient();
        }
        return instance;
    }

    private RESTRankingsApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        super.init(configuration);

        restRankingsApis = retrofit.create(IRankingsApis.class);
    }

    /**
     * Query for the general rankings.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param queryParams    Parameters related to the query.
     * @param authHeader     Auth header used to allow server to detect the correct user.
     */
    public void queryForRankings(int errorHandlerID, final DeferredObject mDeferred, Map<String, String> queryParams, String authHeader) {
        // queryParams is handed over unchanged, and the reply arrives as a generic
        // QueryResponseDTO.
        restRankingsApis.getGeneralRankings(authHeader, queryParams).enqueue(new Callback<QueryResponseDTO>() {
            @Override
            public void onResponse(Call<QueryResponseDTO> call, Response<QueryResponseDTO> response) {
                // The qualified super is needed because a bare onResponse would resolve to this
                // anonymous class's own override.
                RESTRankingsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<QueryResponseDTO> call, Throwable t) {
                RESTRankingsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }
}
