package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.ExternalContentsDTO;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */

public interface IExternalContentsApis {
    /**
     * The request carries no token, and the only input is the fixed path.
     */
    @GET("externalContents")
    Call<ExternalContentsDTO> getExternalContents();

}
