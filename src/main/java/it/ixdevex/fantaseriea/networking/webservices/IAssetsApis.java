package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */

public interface IAssetsApis {
    /**
     * Uploads the group picture as a multipart request. The annotation gives no part name, so the
     * MultipartBody.Part must already carry its own name and content type.
     */
    @Multipart
    @POST("assets")
    Call<ResponseBaseDTO> postGroupPicture(@Header("Authorization")String authToken,
                                           @Part MultipartBody.Part image);

}
