package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.NotificationsDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface INotificationsApis {

    /**
     * This pair hits settings/notifications, the same endpoints that ISettingsApis declares.
     */
    @GET("settings/notifications")
    Call<NotificationsDTO> getNotifications(@Header("Authorization") String authToken);

    @PUT("settings/notifications")
    Call<ResponseBaseDTO> setNotifications(@Header("Authorization") String authToken, @Body NotificationsDTO notifications);

    /**
     * App notifications reuse NotificationsDTO. Options go in the query map, where a null key or
     * value makes Retrofit throw.
     */
    @GET("notifications")
    Call<NotificationsDTO> getAppNotifications(@Header("Authorization") String authToken, @QueryMap Map<String, String> queryParams);

    /**
     * Marks notifications as read, with the ids carried in SingleNotificationDTO.
     */
    @PUT("notifications/allread")
    Call<ResponseBaseDTO> setAppNotifications(@Header("Authorization") String authToken, @Body SingleNotificationDTO idList);

}
