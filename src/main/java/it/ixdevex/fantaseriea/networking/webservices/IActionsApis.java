package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.CallToActionDTO;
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
public interface IActionsApis {

    /**
     * Sends a call-to-action record as the JSON body. A null authToken makes Retrofit leave out
     * the Authorization header rather than send an empty one.
     */
    @POST("actions")
    Call<ResponseBaseDTO> callToAction(
            @Header("Authorization") String authToken,
            @Body CallToActionDTO callToAction);

}
