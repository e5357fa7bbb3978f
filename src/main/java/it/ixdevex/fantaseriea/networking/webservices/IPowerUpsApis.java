package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.PowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IPowerUpsApis {

    /**
     * GET and PUT share this URL. The PUT sends a PowerUpDTO back for the same match day.
     */
    @GET("powerups/{matchdayId}")
    Call<PowerUpDTO> getPowerUpsStatusForMatchDay(
            @Header("Authorization") String authToken,
            @Path("matchdayId") String match_day_id);

    @PUT("powerups/{matchdayId}")
    Call<ResponseBaseDTO> putPowerUpStatusForMatchDay(
            @Header("Authorization") String authToken,
            @Path("matchdayId") String match_day_id,
            @Body PowerUpDTO power_up);

    /**
     * Available power-ups use a separate path but return the same DTO as the status call.
     */
    @GET("powerups/available/{matchdayId}")
    Call<PowerUpDTO> getAvailablePowerupsForMatchday
            (@Header("Authorization") String authToken,
             @Path("matchdayId") String matchdayId);
}
