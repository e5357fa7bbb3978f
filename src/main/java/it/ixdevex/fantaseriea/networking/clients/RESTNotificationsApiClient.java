package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.NotificationsDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;
import it.ixdevex.fantaseriea.networking.webservices.INotificationsApis;

import java.util.Map;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of REST Client for Notifications APIs.
 */
public class RESTNotificationsApiClient extends BaseClient {

    /**
     * One shared client, created on first use. restNotificationsApis is null until init has run,
     * so init must come before any request.
     */
    private static RESTNotificationsApiClient instance = null;
    private INotificationsApis restNotificationsApis;

    public static RESTNotificationsApiClient getInstance() {
        if (instance == null) {
            instance = new RESTNotificationsApiClient();
        }
        return instance;
    }

    private RESTNotificationsApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        super.init(configuration);

        restNotificationsApis = retrofit.create(INotificationsApis.class);
    }

    /**
     * Query for the list of inbox notifications for the user.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param authHeader     Auth header used to allow server to detect the correct user.
     */
    public void getNotifications(int errorHandlerID, final DeferredObject mDeferred, String authHeader) {
        // getNotifications and getAppNotifications share NotificationsDTO as the reply type but
        // call different interface methods.
        restNotificationsApis.getNotifications(authHeader).enqueue(new Callback<NotificationsDTO>() {
            @Override
            public void onResponse(Call<NotificationsDTO> call, Response<NotificationsDTO> response) {
                RESTNotificationsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<NotificationsDTO> call, Throwable t) {
                RESTNotificationsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Sends the whole NotificationsDTO as the body. The deferred receives a ResponseBaseDTO, not
     * an updated list.
     */
    public void updateNotificationStatus(int errorHandlerID, final DeferredObject mDeferred, NotificationsDTO notificationsDTO, String authHeader) {
        // The interface takes authHeader first, the opposite of this method's parameter order.
        restNotificationsApis.setNotifications(authHeader, notificationsDTO).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTNotificationsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTNotificationsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Query for the list of app notifications for the user.
     *
     * @param errorHandlerID resource id of the delegate used to handle error cases.
     * @param mDeferred      will hold the server response.
     * @param queryParams    Parameters related to the query.
     * @param authHeader     Auth header used to allow server to detect the correct user.
     */
    public void getAppNotifications(int errorHandlerID, final DeferredObject mDeferred, Map<String, String> queryParams, String authHeader) {
        // queryParams is passed straight through; this class neither checks nor changes it.
        restNotificationsApis.getAppNotifications(authHeader, queryParams).enqueue(new Callback<NotificationsDTO>() {
            @Override
            public void onResponse(Call<NotificationsDTO> call, Response<NotificationsDTO> response) {
                RESTNotificationsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<NotificationsDTO> call, Throwable t) {
                RESTNotificationsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }

    /**
     * Update status of a notification associated to the user.
     *
     * @param errorHandlerID   resource id of the delegate used to handle error cases.
     * @param mDeferred        will hold the server response.
     * @param singleNotificationDTO DTO with data related to single notification from server
     * @param authHeader       Auth header used to allow server to detect the correct user.
     */
    public void updateAppNotificationStatus(int errorHandlerID, final DeferredObject mDeferred, SingleNotificationDTO singleNotificationDTO, String authHeader) {
        // Updates one notification, whereas updateNotificationStatus sends a whole
        // NotificationsDTO.
        restNotificationsApis.setAppNotifications(authHeader, singleNotificationDTO).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                // The qualified super reaches the base handler. A bare call would resolve to this
                // anonymous class's two-argument override.
                RESTNotificationsApiClient.super.onResponse(mDeferred, errorHandlerID, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTNotificationsApiClient.super.onFailure(mDeferred, errorHandlerID, call, t);
            }
        });
    }
}
