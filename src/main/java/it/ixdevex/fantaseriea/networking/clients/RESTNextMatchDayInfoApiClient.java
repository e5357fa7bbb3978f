package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.MatchDaysDTO;
import it.ixdevex.fantaseriea.networking.dtos.NextMatchDayInfoDTO;
import it.ixdevex.fantaseriea.networking.webservices.INextMatchDayInfoApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of REST Client for next match day APIs.
 */
public class RESTNextMatchDayInfoApiClient extends BaseClient {

    /**
     * One shared client, created on first use. restNextMatchDayApis is null until init has run, so
     * call init before either query.
     */
    private static RESTNextMatchDayInfoApiClient instance = null;
    private INextMatchDayInfoApis restNextMatchDayApis;

    public static RESTNextMatchDayInfoApiClient getInstance() {
        if (instance == null) {
            instance = new RESTNextMatchDayInfoApiClient();
        }
        return instance;
    }

    private RESTNextMatchDayInfoApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        super.init(configuration);

        restNextMatchDayApis = retrofit.create(INextMatchDayInfoApis.class);
    }

    /**
     * Query for some info about the next match.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user
     */
    public void getNextMatchDayInfo(int errorHandlerID, final DeferredObject mDeferred, String authHeader) {
        // The header is the only argument passed for this query.
        restNextMatchDayApis.getNextMatchDayInfos(authHeader).enqueue(new Callback<NextMatchDayInfoDTO>() {
            @Override
            public void onResponse(Call<NextMatchDayInfoDTO> call, Response<NextMatchDayInfoDTO> response) {
                RESTNextMatchDayInfoApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<NextMatchDayInfoDTO> call, Throwable t) {
                RESTNextMatchDayInfoApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     *  Query for all match days info.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     */
    public void getAllMatchDayInfo(int errorHandlerID, final DeferredObject mDeferred) {
        // No auth header is passed to this endpoint, unlike every other call in these clients.
        restNextMatchDayApis.getAllMatchDays().enqueue(new Callback<MatchDaysDTO>() {
            @Override
            public void onResponse(Call<MatchDaysDTO> call, Response<MatchDaysDTO> response) {
                // Replies and HTTP errors alike go to the base handler together with
                // errorHandlerID. That id is captured by the callback and must stay effectively
                // final in the method.
                RESTNextMatchDayInfoApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<MatchDaysDTO> call, Throwable t) {
                RESTNextMatchDayInfoApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }
}
