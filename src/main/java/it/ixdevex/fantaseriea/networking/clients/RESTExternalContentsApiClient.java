/*
 * Fetches the external contents from the web service through one lazily created client instance
 * shared by all callers. Callers get the instance with getInstance, then call init with a
 * configuration so the inherited retrofit can produce the service proxy. After that,
 * getExternalContents queues the request and forwards success or failure to BaseClient together
 * with the caller's deferred and error mode.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.ExternalContentsDTO;
import it.ixdevex.fantaseriea.networking.webservices.IExternalContentsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTExternalContentsApiClient extends BaseClient {

    // Static Fields
    private static RESTExternalContentsApiClient instance = null;


    // Private Fields
    private IExternalContentsApis restExternalContentsApis;


    // Constructors
    private RESTExternalContentsApiClient() { }

    /**
     * init delegates to the base setup first, because the proxy is built from the inherited
     * retrofit field afterwards. Until init runs, restExternalContentsApis stays null.
     */
    @Override
    public void init(BaseConfiguration inConfiguration) {
        super.init(inConfiguration);

        // Create a very simple REST adapter which points the External Contents API endpoint.
        restExternalContentsApis = retrofit.create(IExternalContentsApis.class);
    }


    // Public Methods
    public static RESTExternalContentsApiClient getInstance() {
        // The instance is created only on the first call and reused after that. getInstance never
        // calls init, so a freshly created instance is not ready for requests.
        if (instance == null) {
            instance = new RESTExternalContentsApiClient();
        }
        return instance;
    }

    /**
     * No parameter reaches the request itself. errorMode and mDeferred are only passed through to
     * the base callbacks.
     */
    public void getExternalContents(final int errorMode, final DeferredObject mDeferred) {

        restExternalContentsApis.getExternalContents().enqueue(new Callback<ExternalContentsDTO>() {
            @Override
            public void onResponse(Call<ExternalContentsDTO> call, Response<ExternalContentsDTO> response) {
                RESTExternalContentsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ExternalContentsDTO> call, Throwable t) {
                RESTExternalContentsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }
}
