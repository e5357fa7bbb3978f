package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.PowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.webservices.IPowerUpsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of REST Client for Powerups APIs.
 */
public class RESTPowerUpsApiClient extends BaseClient {

    /**
     * One shared client, created on first use. restPowerUpsApis is null until init has run, so
     * init must be called before any request.
     */
    private static RESTPowerUpsApiClient instance = null;
    private IPowerUpsApis restPowerUpsApis;

    public static RESTPowerUpsApiClient getInstance() {
        if (instance == null) {
            instance = new RESTPowerUpsApiClient();
        }
        return instance;
    }

    private RESTPowerUpsApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        super.init(configuration);

        restPowerUpsApis = retrofit.create(IPowerUpsApis.class);
    }

    /**
     * Set the PowerUps status for the matchday identified by matchday id.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param powerUpDTO     PowerUps status to set
     * @param authHeader     Auth header used to allow server to detect the correct user
     * @param matchdayId     matchday id
     */
    public void setPowerUpsStatus(int errorHandlerID, final DeferredObject mDeferred, PowerUpDTO powerUpDTO, String authHeader, String matchdayId) {
        // Interface order is matchdayId, authHeader, body, while this method takes body, header,
        // id. The header and id are both Strings, so swapping them is not caught by the compiler.
        restPowerUpsApis.putPowerUpStatusForMatchDay(matchdayId, authHeader, powerUpDTO).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTPowerUpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTPowerUpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Get the PowerUps status for the matchday identified by matchday id.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user
     * @param matchdayId     matchday id
     */
    public void getPowerUpsStatus(int errorHandlerID, final DeferredObject mDeferred, String authHeader, String matchdayId) {
        // The reply uses the same PowerUpDTO type that setPowerUpsStatus sends as its body.
        restPowerUpsApis.getPowerUpsStatusForMatchDay(matchdayId, authHeader).enqueue(new Callback<PowerUpDTO>() {
            @Override
            public void onResponse(Call<PowerUpDTO> call, Response<PowerUpDTO> response) {
                RESTPowerUpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<PowerUpDTO> call, Throwable t) {
                RESTPowerUpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }


    public void getAvailablePowerUpsForMatchday(int errorHandlerID, final DeferredObject mDeferred, String authHeader, String matchdayId) {
        // Available powerups also arrive as a PowerUpDTO, so available and current status share
        // one type. Id comes before header here as well.
        restPowerUpsApis.getAvailablePowerupsForMatchday(matchdayId, authHeader).enqueue(new Callback<PowerUpDTO>() {
            @Override
            public void onResponse(Call<PowerUpDTO> call, Response<PowerUpDTO> response) {
                RESTPowerUpsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<PowerUpDTO> call, Throwable t) {
                RESTPowerUpsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }
}
