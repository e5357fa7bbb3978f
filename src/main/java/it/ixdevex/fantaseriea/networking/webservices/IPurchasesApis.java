package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.PurchaseDTO;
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
public interface IPurchasesApis {

    /**
     * Reports a single purchase to the Android-specific path, with the token in the header.
     */
    @POST("purchases/android")
    Call<ResponseBaseDTO> postPurchase(@Header("Authorization") String authToken, @Body PurchaseDTO singlePurchaseData);

}
