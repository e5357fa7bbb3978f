package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.PurchaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.webservices.IPurchasesApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of REST Client for Purchases APIs.
 */
public class RESTPurchasesApiClient extends BaseClient {

    /**
     * One shared client, created on first use. restPurchasesApis is null until init has run, so
     * init must be called before postPurchase.
     */
    private static RESTPurchasesApiClient instance = null;
    private IPurchasesApis restPurchasesApis;

    public static RESTPurchasesApiClient getInstance() {
        if (instance == null) {
            instance = new RESTPurchasesApiClient();
        }
        return instance;
    }

    private RESTPurchasesApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        super.init(configuration);

        restPurchasesApis = retrofit.create(IPurchasesApis.class);
    }

    /**
     * Send a purchase to server.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param purchaseDTO    Purchase data.
     * @param authHeader     Auth header used to allow server to detect the correct user
     */
    public void postPurchase(int errorHandlerID, final DeferredObject mDeferred, PurchaseDTO purchaseDTO, String authHeader) {
        // Each call enqueues a new request. Nothing in this class prevents the same purchaseDTO
        // from being posted twice.
        restPurchasesApis.postPurchase(authHeader, purchaseDTO).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                // The deferred is settled only by the base handlers, on either callback.
                RESTPurchasesApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTPurchasesApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }
}
