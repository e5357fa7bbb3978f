/*
 * Fetches the user's Timcoins balance from a REST service through a Retrofit proxy of
 * ITimcoinsApis, and reports the outcome through a DeferredObject the caller supplies. Callers get
 * the single shared client from getInstance. They must call init before getUserTimcoins, which
 * otherwise calls through a null proxy.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.BalanceDTO;
import it.ixdevex.fantaseriea.networking.webservices.ITimcoinsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTTimcoinsApiClient extends BaseClient {

    /**
     * Filled on the first getInstance call and reused afterwards, so init only needs to run once
     * for all callers.
     */
    private static RESTTimcoinsApiClient instance = null;
    private ITimcoinsApis restTimcoinsApis;

    public static RESTTimcoinsApiClient getInstance() {
        if (instance == null) {
            instance = new RESTTimcoinsApiClient();
        }
        return instance;
    }

    private RESTTimcoinsApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        super.init(configuration);
        // The proxy is built only after super.init, so the configuration has been applied before
        // the inherited retrofit is used.
        this.restTimcoinsApis = this.retrofit.create(ITimcoinsApis.class);
    }


    // GET User Timcoins

    public void getUserTimcoins(final int errorMode, final DeferredObject mDeferred, final String token){
        // Only the token is sent. The reply is typed as BalanceDTO, and both callback paths pass
        // it to the BaseClient handlers with the given errorMode.
        restTimcoinsApis.getTimcoinsBalance(token).enqueue(new Callback<BalanceDTO>() {
            @Override
            public void onResponse(Call<BalanceDTO> call, Response<BalanceDTO> response) {
                RESTTimcoinsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<BalanceDTO> call, Throwable t) {
                RESTTimcoinsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }
}
