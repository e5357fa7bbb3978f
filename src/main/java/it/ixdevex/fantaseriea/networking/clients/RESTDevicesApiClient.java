/*
 * Sends a device registration to the devices web service through one client instance shared by all
 * callers. getInstance hands out that instance, and init must then run once so the service proxy
 * is built from the inherited retrofit field. Only after init may postDevice be called, because
 * the proxy field is null until then. Each request is queued asynchronously, and its outcome goes
 * to BaseClient together with the caller's deferred, so results arrive through that deferred
 * rather than as a return value.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.DeviceDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.webservices.IDevicesApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTDevicesApiClient extends BaseClient{

    // Static Fields
    private static RESTDevicesApiClient instance = null;


    // Private Fields
    private IDevicesApis restDevicesApis;


    // Constructors
    private RESTDevicesApiClient() { }

    @Override
    public void init(BaseConfiguration inConfiguration) {
        super.init(inConfiguration);

        // Create a very simple REST adapter which points the Devices API endpoint.
        restDevicesApis = retrofit.create(IDevicesApis.class);
    }


    // Public Methods
    public static RESTDevicesApiClient getInstance() {
        if (instance == null) {
            instance = new RESTDevicesApiClient();
        }
        return instance;
    }

    /**
     * setUserDevice takes the token first and the DTO second, the reverse of this method's
     * parameters. The method returns at once, and the outcome reaches mDeferred later.
     */
    public void postDevice(final int errorMode, final DeferredObject mDeferred, DeviceDTO dto, String token) {

        restDevicesApis.setUserDevice(token, dto).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTDevicesApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTDevicesApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }
}
