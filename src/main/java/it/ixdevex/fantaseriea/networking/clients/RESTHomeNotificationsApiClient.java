/*
 * Loads the home notifications from the web service through one shared client. getInstance returns
 * the lazily created instance, and init builds the proxy from the inherited retrofit once the base
 * setup has run. getHomeNotifications then queues the request and sends its response or failure,
 * with the caller's deferred and error mode, to BaseClient's handlers.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.HomeNotificationsDTO;
import it.ixdevex.fantaseriea.networking.webservices.IHomeNotificationsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTHomeNotificationsApiClient extends BaseClient {
    // Static Fields
    private static RESTHomeNotificationsApiClient instance = null;


    // Private Fields
    private IHomeNotificationsApis homeNotificationsApis;


    // Constructors
    private RESTHomeNotificationsApiClient() { }

    @Override
    public void init(BaseConfiguration inConfiguration) {
        super.init(inConfiguration);

        // Until this assignment runs, homeNotificationsApis is null and getHomeNotifications would
        // throw a NullPointerException.
        homeNotificationsApis = retrofit.create(IHomeNotificationsApis.class);
    }


    // Public Methods
    public static RESTHomeNotificationsApiClient getInstance() {
        if (instance == null) {
            instance = new RESTHomeNotificationsApiClient();
        }
        return instance;
    }

    /**
     * The auth token is the only request argument. The deferred receives the outcome
     * asynchronously, after enqueue has already returned.
     */
    public void getHomeNotifications(final int errorMode, final DeferredObject mDeferred, String authToken) {

        homeNotificationsApis.getHomeNotifications(authToken).enqueue(new Callback<HomeNotificationsDTO>() {
            @Override
            public void onResponse(Call<HomeNotificationsDTO> call, Response<HomeNotificationsDTO> response) {
                RESTHomeNotificationsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<HomeNotificationsDTO> call, Throwable t) {
                RESTHomeNotificationsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

}
