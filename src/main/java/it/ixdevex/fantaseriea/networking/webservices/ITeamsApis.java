/*
 * Declares the Retrofit calls for the team resource: create, read, update, player substitution and
 * badge selection. Each method sends the given token as the Authorization header and returns an
 * unexecuted Call that the caller must execute or enqueue. Create and change requests answer with
 * the shared base response DTO.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SubstitutionDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ITeamsApis {

    /**
     * Create a team.
     */
    @POST("teams")
    Call<ResponseBaseDTO> createTeam(@Header("Authorization") String firebaseToken, @Body TeamDTO team);

    /**
     * @return team
     */
    @GET("teams/{teamId}/")
    Call<TeamDTO> getTeam(@Header("Authorization") String firebaseToken, @Path("teamId") String teamId);

    /**
     * Updates a team.
     */
    @PUT("teams/{teamId}/")
    Call<ResponseBaseDTO> updateTeam(@Header("Authorization") String firebaseToken, @Path("teamId") String resId, @Body TeamDTO team);

    /**
     * Executes a substitution of players.
     */
    @POST("teams/{teamId}/substitutions")
    Call<ResponseBaseDTO> executeSubstitution(@Header("Authorization") String firebaseToken, @Path("teamId")  String teamId, @Body SubstitutionDTO substitution);

    /**
     * Both path values are URL-encoded into the address, and a null teamId or badgeId makes
     * Retrofit throw instead of sending. This PUT carries no body.
     */
    @PUT("teams/{teamId}/badges/{badgeId}")
    Call<ResponseBaseDTO> selectBadge(@Header("Authorization") String firebaseToken, @Path("teamId") String teamId, @Path("badgeId") String badgeId);

}
