/*
 * Wraps the action web service in a lazily created singleton. performCallToAction enqueues the
 * request and reports its outcome through a jdeferred object. Call init before any request: it
 * builds the Retrofit stack in BaseClient and only then creates the IActionsApis proxy from it.
 * Each callback is passed to BaseClient, which resolves the deferred with the response body or
 * rejects it.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.CallToActionDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.webservices.IActionsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Concrete client that initializes the Action-Related webservices
 */
public class RESTActionsApiClient extends BaseClient {

    // ********* DATA FIELDS *********  //

    private static RESTActionsApiClient instance;

    /**
     * Null until init runs, so calling performCallToAction earlier throws NullPointerException.
     */
    private IActionsApis restActionsApis;

    // ********* GETTERS & SETTERS *********  //

    /**
     * This is a Singleton class; can just one instance of it can happen.
     *
     * @return the unique instance
     */
    public static RESTActionsApiClient getInstance() {
        if (instance == null) {
            instance = new RESTActionsApiClient();
        }

        return instance;
    }

    // ********* CONSTRUCTORS *********  //

    /**
     * Private constructor to avoid its instantiation.
     */
    private RESTActionsApiClient() {

    }

    // ********* OVERRIDES *********  //

    @Override
    public void init(BaseConfiguration pConfiguration) {
        super.init(pConfiguration);
        // Needs retrofit, which super.init has just built.
        restActionsApis = retrofit.create(IActionsApis.class);
    }

    // ********* METHODS *********  //

    public void performCallToAction(int errorMode, final DeferredObject mDeferred, CallToActionDTO dto, String accessToken) {
        // Returns at once and passes the token first and the DTO second; a 2xx code resolves
        // mDeferred with a ResponseBaseDTO.
        restActionsApis.callToAction(accessToken, dto).enqueue(new Callback<ResponseBaseDTO>() {

            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> pResponse) {
                // The qualified super reaches BaseClient's handler; a plain super here would refer
                // to the anonymous Callback's superclass.
                RESTActionsApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable pThrowable) {
                RESTActionsApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }
}
