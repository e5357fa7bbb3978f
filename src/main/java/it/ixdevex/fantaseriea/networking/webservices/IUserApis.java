package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserBadgesDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.UserBundleDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * registerUser is the only call here without an Authorization header. Every other call is made on
 * behalf of the token's user.
 */
@SuppressWarnings("WeakerAccess")
public interface IUserApis {

    /**
     * Keys for the options map of queryUsers. Retrofit rejects a query map holding null keys or
     * values, so put both entries in only when they have a value.
     */
    class SearchQueryParams {
        public static final String PAGE = "page";
        public static final String SIZE = "size";
    }

    /**
     * Registers a user.
     */
    @POST("users")
    Call<ResponseBaseDTO> registerUser(@Body UserDTO userDTO);

    /**
     * @return the User info for the current logged User
     */
    @GET("users/me")
    Call<UserDTO> getMe(@Header("Authorization") String firebaseToken);

    /**
     * @param firebaseToken User auth token
     * @return User with the specified id.
     */
    @GET("users/{resId}")
    Call<UserDTO> getUser(@Header("Authorization") String firebaseToken, @Path("resId") String resId);

    /**
     * Sends the whole UserDTO as the body. Fields left null are serialized or dropped by the JSON
     * converter, not merged on the client.
     */
    @PUT("users/me")
    Call<ResponseBaseDTO> updateUserInfo(@Header("Authorization") String firebaseToken, @Body UserDTO socialDtoForUpdate);

    /**
     * Connections are added with a body on PUT but removed with flags in the query on DELETE, on
     * the same path.
     */
    @PUT("users/me/connections")
    Call<ResponseBaseDTO> updateUserConnections(@Header("Authorization") String firebaseToken, @Body UserDTO statusDto);

    /**
     * @param fb Flags of the social connections, sent as query parameters
     */
    @DELETE("users/me/connections")
    Call<ResponseBaseDTO> deleteSocialConnection(@Header("Authorization") String firebaseToken, @QueryMap Map<String, Boolean> fb);

    /**
     * Executes a search query to find users.
     *
     * @param textQuery Search query
     * @param options   Pagination params
     * @return Search result
     */
    @GET("users/search/{textQuery}")
    Call<UserBundleDTO> queryUsers(@Header("Authorization") String firebaseToken,
                                   @Path("textQuery") String textQuery,
                                   @QueryMap Map<String, Integer> options);

    /**
     * Deletes current user's account.
     */
    @DELETE("users/me")
    Call<ResponseBaseDTO> deleteAccount(@Header("Authorization") String firebaseToken);

    /**
     * Gets the badges purchased by the current user
     *
     * @return purchased badges
     */
    @GET("users/badges")
    Call<UserBadgesDTO> getPurchasedBadges(@Header("Authorization") String firebaseToken);
}
