/*
 * Wraps the user operations of a REST service behind a Retrofit proxy of IUserApis: registration,
 * profile and social-connection updates, lookups of a user or of the caller, user search, account
 * deletion and purchased badges. getInstance returns one shared client. init has to run on it
 * before any request, because the proxy is created there. Each method enqueues its call
 * asynchronously and sends both the HTTP reply and any transport failure to the BaseClient
 * handlers, which receive the caller's DeferredObject and errorMode.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserBadgesDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.UserBundleDTO;
import it.ixdevex.fantaseriea.networking.webservices.IUserApis;

import java.util.Map;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTUserApiClient extends BaseClient {

    /**
     * Set on the first getInstance call and never cleared in this class, so all callers share one
     * proxy.
     */
    private static RESTUserApiClient instance = null;
    private IUserApis restUserApis;

    /**
     * Later calls return the existing client whether or not init has been called on it.
     */
    public static RESTUserApiClient getInstance() {
        if (instance == null) {
            instance = new RESTUserApiClient();
        }
        return instance;
    }


    /**
     * Private so that clients are obtained only through getInstance.
     */
    private RESTUserApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        // Must precede the create call so that the inherited retrofit is read only after the
        // configuration has been passed to the base class.
        super.init(configuration);
        this.restUserApis = this.retrofit.create(IUserApis.class);
    }


    // Registration

    public void registerUser(final int errorMode, final DeferredObject mDeferred, UserDTO newUser){

        // The only call here that sends no token, so it can run before the user has any token.
        restUserApis.registerUser(newUser).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                // Any HTTP reply, including an error status, arrives here; BaseClient decides how
                // it affects mDeferred. The qualified super reaches BaseClient instead of the
                // anonymous Callback's superclass.
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                // Reached when no reply is obtained, such as a network error or a body that cannot
                // be converted.
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    // Update USER'S INFO

    public void updateUserInfo(final int errorMode, final DeferredObject mDeferred, UserDTO updateUser, final String token){
        // Sends the whole UserDTO with the token; which fields the service reads is decided by the
        // endpoint, not here.
        restUserApis.updateUserInfo(token, updateUser).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    // Update USER'S CONNECTIONS

    public void updateUserConnections(final int errorMode, final DeferredObject mDeferred, UserDTO updateUser, final String token){
        // Uses the same UserDTO type as updateUserInfo but a separate IUserApis endpoint.
        restUserApis.updateUserConnections(token, updateUser).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    // GET User

    public void getUser(final int errorMode, final DeferredObject mDeferred, final String id, final String token){
        // Looks up the user named by id, and the reply body is typed as UserDTO.
        restUserApis.getUser(token, id).enqueue(new Callback<UserDTO>() {
            @Override
            public void onResponse(Call<UserDTO> call, Response<UserDTO> response) {
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<UserDTO> call, Throwable t) {
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    public void getMe(final int errorMode, final DeferredObject mDeferred, final String token){
        // Takes no id: the user returned is the one the token identifies, with the same UserDTO
        // reply type as getUser.
        restUserApis.getMe(token).enqueue(new Callback<UserDTO>() {
            @Override
            public void onResponse(Call<UserDTO> call, Response<UserDTO> response) {
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<UserDTO> call, Throwable t) {
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    // Delete CONNECTION

    public void deleteSocialConnection(final int errorMode, final DeferredObject mDeferred, Map<String, Boolean> connections, final String token){
        // The connections map is passed to the interface exactly as given; an empty map is
        // forwarded too.
        restUserApis.deleteSocialConnection(token, connections).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    // SEARCH User

    public void searchUsers(final int errorMode, final DeferredObject mDeferred, String query, Map<String, Integer> paging, final String token){
        // The query and the paging map go through without checks, and the reply is a
        // UserBundleDTO.
        restUserApis.queryUsers(token, query, paging).enqueue(new Callback<UserBundleDTO>() {
            @Override
            public void onResponse(Call<UserBundleDTO> call, Response<UserBundleDTO> response) {
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<UserBundleDTO> call, Throwable t) {
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    // CANCEL User

    public void deleteAccount(final int errorMode, final DeferredObject mDeferred, final String token){
        // Sends only the token, so the account removed is the one the token identifies.
        restUserApis.deleteAccount(token).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    // GET Purchased Badges

    public void getPurchasedBadges(final int errorMode, final DeferredObject mDeferred, final String token){
        // The reply body is typed as UserBadgesDTO and goes through the same BaseClient handlers
        // as every other call here.
        restUserApis.getPurchasedBadges(token).enqueue(new Callback<UserBadgesDTO>() {
            @Override
            public void onResponse(Call<UserBadgesDTO> call, Response<UserBadgesDTO> response) {
                RESTUserApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<UserBadgesDTO> call, Throwable t) {
                RESTUserApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

}
