/*
 * Handles challenge listing, creation and editing through a lazily created singleton. init builds
 * BaseClient's Retrofit and then the IChallengeApis proxy, so it must come before any call. Each
 * method enqueues its request, returns at once, and lets BaseClient resolve the deferred with the
 * body or reject it. Listing uses only a group id, while creating and editing also send an access
 * token first.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeBundleDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;
import it.ixdevex.fantaseriea.networking.webservices.IChallengeApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Concrete client that initializes the Challenge-Related webservices
 */
public class RESTChallengeApiClient extends BaseClient {

    // ********* DATA FIELDS *********  //

    private static RESTChallengeApiClient instance;

    /**
     * Null until init, so any method called before it throws NullPointerException.
     */
    private IChallengeApis restChallengeApis;

    // ********* GETTERS & SETTERS *********  //

    /**
     * This is a Singleton class; can just one instance of it can happen.
     *
     * @return the unique instance
     */
    public static RESTChallengeApiClient getInstance() {
        // Creates the instance once and returns that same one on every call.
        if (instance == null) {
            instance = new RESTChallengeApiClient();
        }

        return instance;
    }

    // ********* CONSTRUCTORS *********  //

    /**
     * Private constructor to avoid its instantiation.
     */
    private RESTChallengeApiClient() {

    }

    // ********* OVERRIDES *********  //

    @Override
    public void init(BaseConfiguration pConfiguration) {
        super.init(pConfiguration);
        // Relies on the retrofit that super.init has just built.
        restChallengeApis = retrofit.create(IChallengeApis.class);
    }

    // ********* METHODS *********  //

    public void getChallenges(int errorMode, final DeferredObject mDeferred, String groupId) {
        // No token is sent: groupId alone selects the challenges, which resolve as a
        // ChallengeBundleDTO.
        restChallengeApis.getChallenges(groupId).enqueue(new Callback<ChallengeBundleDTO>() {

            @Override
            public void onResponse(Call<ChallengeBundleDTO> call, Response<ChallengeBundleDTO> pResponse) {
                RESTChallengeApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<ChallengeBundleDTO> call, Throwable pThrowable) {
                RESTChallengeApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void postChallenge(int errorMode, final DeferredObject mDeferred, ChallengeDTO dto, String accessToken) {
        // The token goes first, then the DTO; success resolves with a ResponseBaseDTO.
        restChallengeApis.createChallenge(accessToken, dto).enqueue(new Callback<ResponseBaseDTO>() {

            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> pResponse) {
                RESTChallengeApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable pThrowable) {
                RESTChallengeApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void putChallenge(int errorMode, final DeferredObject mDeferred, String challengeId, String groupId, ChallengeDTO dto, String accessToken) {
        // Reorders this method's arguments (challengeId, groupId, dto, accessToken) so the token
        // comes first. challengeId and groupId are both Strings, so swapping them would still
        // compile.
        restChallengeApis.editChallenge(accessToken, challengeId, groupId, dto).enqueue(new Callback<ResponseBaseDTO>() {

            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> pResponse) {
                RESTChallengeApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable pThrowable) {
                // The deferred is rejected with null when no HTTP response arrives.
                RESTChallengeApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }
}
