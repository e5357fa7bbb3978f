/*
 * Serves the catalogue lookups (teams, match days, power-up types, group scores and badge shop
 * items) through a lazily created singleton. init has to be called first: it builds BaseClient's
 * Retrofit, from which the ICatalogsApis proxy is made. Every method enqueues a single call and
 * hands both callbacks to BaseClient. BaseClient resolves the deferred with that call's typed DTO
 * or rejects it. Only getAvailableDreamTeams passes an access token.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.BadgeShopItemsDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupGlobalScoreDTO;
import it.ixdevex.fantaseriea.networking.dtos.MatchDaysDTO;
import it.ixdevex.fantaseriea.networking.dtos.PowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.RealTeamsDTO;
import it.ixdevex.fantaseriea.networking.webservices.ICatalogsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Concrete client that initializes the Catalogs-Related webservices
 */
public class RESTCatalogsApiClient extends BaseClient {

    // ********* DATA FIELDS *********  //

    private static RESTCatalogsApiClient instance;

    /**
     * Null until init runs; any lookup made before then throws NullPointerException.
     */
    private ICatalogsApis restCatalogsApis;

    // ********* GETTERS & SETTERS *********  //

    /**
     * This is a Singleton class; can just one instance of it can happen.
     *
     * @return the unique instance
     */
    public static RESTCatalogsApiClient getInstance() {
        // The first call creates the instance and every later call returns it, so one init serves
        // all callers.
        if (instance == null) {
            instance = new RESTCatalogsApiClient();
        }

        return instance;
    }

    // ********* CONSTRUCTORS *********  //

    /**
     * Private constructor to avoid its instantiation.
     */
    private RESTCatalogsApiClient() {

    }

    // ********* OVERRIDES *********  //

    @Override
    public void init(BaseConfiguration pConfiguration) {
        super.init(pConfiguration);
        // Has to follow super.init, which creates retrofit.
        restCatalogsApis = retrofit.create(ICatalogsApis.class);
    }

    // ********* METHODS *********  //

    public void getAvailableDreamTeams(int errorMode, final DeferredObject mDeferred, String championshipId, String accessToken) {
        // The argument order differs from this method's: accessToken goes first, then
        // championshipId. Success resolves with a RealTeamsDTO.
        restCatalogsApis.getRealTeamsForChampionship(accessToken, championshipId).enqueue(new Callback<RealTeamsDTO>() {

            @Override
            public void onResponse(Call<RealTeamsDTO> call, Response<RealTeamsDTO> pResponse) {
                RESTCatalogsApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<RealTeamsDTO> call, Throwable pThrowable) {
                // A transport failure rejects the deferred with null, not with an error object.
                RESTCatalogsApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void getMatchdays(int errorMode, final DeferredObject mDeferred, String championshipId) {
        // Sends no access token and resolves with a MatchDaysDTO for the given championship id.
        restCatalogsApis.getMatchDays(championshipId).enqueue(new Callback<MatchDaysDTO>() {

            @Override
            public void onResponse(Call<MatchDaysDTO> call, Response<MatchDaysDTO> pResponse) {
                RESTCatalogsApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<MatchDaysDTO> call, Throwable pThrowable) {
                RESTCatalogsApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void getPowerUpTypes(int errorMode, final DeferredObject mDeferred) {
        // Takes nothing besides errorMode and the deferred, and resolves with a PowerUpDTO.
        restCatalogsApis.getPowerUpTypes().enqueue(new Callback<PowerUpDTO>() {

            @Override
            public void onResponse(Call<PowerUpDTO> call, Response<PowerUpDTO> pResponse) {
                RESTCatalogsApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<PowerUpDTO> call, Throwable pThrowable) {
                RESTCatalogsApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void getGroupsGlobalScore(int errorMode, final DeferredObject mDeferred) {
        // Has no parameters and no token; the deferred resolves with a GroupGlobalScoreDTO.
        restCatalogsApis.getGroupGlobalScores().enqueue(new Callback<GroupGlobalScoreDTO>() {

            @Override
            public void onResponse(Call<GroupGlobalScoreDTO> call, Response<GroupGlobalScoreDTO> pResponse) {
                RESTCatalogsApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<GroupGlobalScoreDTO> call, Throwable pThrowable) {
                RESTCatalogsApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }

    public void getBadgeShopItems(int errorMode, final DeferredObject mDeferred) {
        // Has no parameters and resolves with a BadgeShopItemsDTO on a 2xx code.
        restCatalogsApis.getBadgeShopItems().enqueue(new Callback<BadgeShopItemsDTO>() {

            @Override
            public void onResponse(Call<BadgeShopItemsDTO> call, Response<BadgeShopItemsDTO> pResponse) {
                RESTCatalogsApiClient.super.onResponse(mDeferred, errorMode, call, pResponse);
            }

            @Override
            public void onFailure(Call<BadgeShopItemsDTO> call, Throwable pThrowable) {
                // Rejected with null after the handler has processed the failure.
                RESTCatalogsApiClient.super.onFailure(mDeferred, errorMode, call, pThrowable);
            }
        });
    }
}
