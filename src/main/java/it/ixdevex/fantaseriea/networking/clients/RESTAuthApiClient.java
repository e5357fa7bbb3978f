/*
 * Groups the authentication calls (sign-in, password recovery, new-password validation and logout)
 * in a lazily created singleton. init must run first, because it builds BaseClient's Retrofit and
 * then the IAuthApis proxy that every method uses. Each method enqueues one call and returns at
 * once. BaseClient later resolves the deferred with the typed body, or rejects it with the handled
 * error, or with null when no response came back.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.DeviceDTO;
import it.ixdevex.fantaseriea.networking.dtos.PasswordRecoveryDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.TokenDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserDTO;
import it.ixdevex.fantaseriea.networking.webservices.IAuthApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Concrete client that initializes the Auth-Related webservices
 */
public class RESTAuthApiClient extends BaseClient {

    // ********* DATA FIELDS *********  //

    private static RESTAuthApiClient instance;

    /**
     * Null until init, so any method called earlier throws NullPointerException.
     */
    private IAuthApis restAuthApis;

    // ********* GETTERS & SETTERS *********  //

    /**
     * This is a Singleton class; can just one instance of it can happen.
     *
     * @return the unique instance
     */
    public static RESTAuthApiClient getInstance() {
        // Creates the instance on first use and returns that same one afterwards.
        if (instance == null) {
            instance = new RESTAuthApiClient();
        }

        return instance;
    }

    // ********* CONSTRUCTORS *********  //

    /**
     * Private constructor to avoid its instantiation.
     */
    private RESTAuthApiClient() {

    }

    // ********* OVERRIDES *********  //

    @Override
    public void init(BaseConfiguration pConfiguration) {
        super.init(pConfiguration);
        // Depends on the retrofit that super.init has just built.
        restAuthApis = retrofit.create(IAuthApis.class);
    }

    // ********* METHODS *********  //

    public void userSignIn(int errorMode, final DeferredObject mDeferred, UserDTO dto) {
        // Calls getUserToken, so on success the deferred resolves with a TokenDTO, not a
        // ResponseBaseDTO. This is the only method here that does so.
        restAuthApis.getUserToken(dto).enqueue(new Callback<TokenDTO>() {

            @Override
            public void onResponse(Call<TokenDTO> call, Response<TokenDTO> pResponse) {
                RESTAuthApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<TokenDTO> call, Throwable pThrowable) {
                // On a transport failure, other than a timeout, the deferred is rejected with
                // null.
                RESTAuthApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void recoverPassword(int errorMode, final DeferredObject mDeferred, UserDTO dto) {
        // Takes a UserDTO, while validateNewPassword takes a PasswordRecoveryDTO; success resolves
        // with a ResponseBaseDTO.
        restAuthApis.passwordRecoveryRequest(dto).enqueue(new Callback<ResponseBaseDTO>() {

            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> pResponse) {
                RESTAuthApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable pThrowable) {
                RESTAuthApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void validateNewPassword(int errorMode, final DeferredObject mDeferred, PasswordRecoveryDTO dto) {
        // Sends the PasswordRecoveryDTO unchanged and resolves with a ResponseBaseDTO on a 2xx
        // code.
        restAuthApis.validateNewPassword(dto).enqueue(new Callback<ResponseBaseDTO>() {

            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> pResponse) {
                RESTAuthApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable pThrowable) {
                RESTAuthApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void logout(int errorMode, final DeferredObject mDeferred, DeviceDTO dto, String accessToken) {
        // The token goes first and the device DTO second, reversing this method's own parameter
        // order.
        restAuthApis.logout(accessToken, dto).enqueue(new Callback<ResponseBaseDTO>() {

            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> pResponse) {
                RESTAuthApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable pThrowable) {
                // Rejected with null after the library handler has run for the failure.
                RESTAuthApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }
}
