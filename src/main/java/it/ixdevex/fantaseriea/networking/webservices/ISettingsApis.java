/*
 * Reads and replaces the user's notification settings with an authorized GET and PUT on
 * settings/notifications, both using NotificationsDTO; INotificationsApis declares the same two
 * endpoints.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.NotificationsDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface ISettingsApis {

    @GET("settings/notifications")
    Call<NotificationsDTO> getUserNotificationSettings(@Header("Authorization") String authToken);

    @PUT("settings/notifications")
    Call<ResponseBaseDTO> putUserNotificationSettings(@Header("Authorization") String authToken, @Body NotificationsDTO notificationsDTO);


}
