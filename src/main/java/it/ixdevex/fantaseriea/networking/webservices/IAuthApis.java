package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.DeviceDTO;
import it.ixdevex.fantaseriea.networking.dtos.PasswordRecoveryDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.TokenDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IAuthApis {

    /**
     * Login exchange that sends no Authorization header, since the TokenDTO it returns is what
     * later calls put in that header.
     */
    @POST("auth/token")
    Call<TokenDTO> getUserToken(@Body UserDTO user);

    /**
     * Logout sends the current device together with the token; setUserDevice in IDevicesApis posts
     * the same DTO.
     */
    @PUT("auth/logout")
    Call<ResponseBaseDTO> logout(@Header("Authorization") String authToken, @Body DeviceDTO device);

    /**
     * Two-step recovery: forgot takes only the user DTO, and recover takes the data for the new
     * password.
     */
    @POST("auth/forgot")
    Call<ResponseBaseDTO> passwordRecoveryRequest(@Body UserDTO userEmail);

    @POST("auth/recover")
    Call<ResponseBaseDTO> validateNewPassword(@Body PasswordRecoveryDTO passwordRecoveryData);

}
