/*
 * Declares GETs for the next matchday's info, which needs the Authorization header, and for the
 * full matchday list as MatchDaysDTO, which is sent without it.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.MatchDaysDTO;
import it.ixdevex.fantaseriea.networking.dtos.NextMatchDayInfoDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface INextMatchDayInfoApis {

    @GET("nextMatchDayInfos")
    Call<NextMatchDayInfoDTO> getNextMatchDayInfos(@Header("Authorization") String authToken);

    @GET("nextMatchDayInfos/all")
    Call<MatchDaysDTO> getAllMatchDays();

}
