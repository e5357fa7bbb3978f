package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.HomeNotificationsDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IHomeNotificationsApis {

    /**
     * homeNotifications resource, separate from both notifications and settings/notifications in
     * INotificationsApis.
     */
    @GET("homeNotifications")
    Call<HomeNotificationsDTO> getHomeNotifications(@Header("Authorization") String authToken);

}
