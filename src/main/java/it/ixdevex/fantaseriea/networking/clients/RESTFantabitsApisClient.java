/*
 * Requests a user's fantabits balance from the web service through one shared client. getInstance
 * creates the instance lazily, and init wires it to a proxy made from the inherited retrofit.
 * getUserFantabits then sends the request, and its asynchronous result is routed to BaseClient's
 * handlers with the caller's deferred and error mode.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.BalanceDTO;
import it.ixdevex.fantaseriea.networking.webservices.IFantabitsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTFantabitsApisClient extends BaseClient{

    // Static Fields
    private static RESTFantabitsApisClient instance = null;


    // Private Fields
    private IFantabitsApis restFantabitsApis;


    // Constructors
    private RESTFantabitsApisClient() { }

    @Override
    public void init(BaseConfiguration inConfiguration) {
        // Base initialization runs before the proxy is created from retrofit, so the proxy uses
        // the configuration passed in here.
        super.init(inConfiguration);

        // Create a very simple REST adapter which points the Fantabits APIs endpoint.
        restFantabitsApis = retrofit.create(IFantabitsApis.class);
    }


    // Public Methods
    public static RESTFantabitsApisClient getInstance() {
        if (instance == null) {
            instance = new RESTFantabitsApisClient();
        }
        return instance;
    }

    /**
     * userId is the only request argument, and this method sends no token. The result lands in
     * mDeferred once the enqueued call completes.
     */
    public void getUserFantabits(final int errorMode, final DeferredObject mDeferred, String userId) {

        restFantabitsApis.getFantabitsBalance(userId).enqueue(new Callback<BalanceDTO>() {
            @Override
            public void onResponse(Call<BalanceDTO> call, Response<BalanceDTO> response) {
                RESTFantabitsApisClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<BalanceDTO> call, Throwable t) {
                RESTFantabitsApisClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }
}
