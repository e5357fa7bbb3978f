package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.DeviceDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IDevicesApis {

    /**
     * Registers the current device for the user the token identifies. Logout in IAuthApis sends
     * the same DTO.
     */
    @POST("devices")
    Call<ResponseBaseDTO> setUserDevice(@Header("Authorization") String authToken, @Body DeviceDTO device);

}
