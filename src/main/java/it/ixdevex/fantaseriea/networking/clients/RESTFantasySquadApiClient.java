/*
 * Submits a fantasy squad, asks for a suggested line-up, and fetches the current and submitted
 * squads for a match day, all through one shared client. After getInstance returns the lazily
 * created instance, init must run once so the proxy is built from the inherited retrofit. Every
 * request method then queues an asynchronous call and hands its response or failure to BaseClient
 * along with the caller's deferred and error mode. Three methods expect a TeamRecommendationDTO,
 * while submission expects a ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SquadDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamRecommendationDTO;
import it.ixdevex.fantaseriea.networking.webservices.IFantasySquadApis;

import java.util.HashMap;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTFantasySquadApiClient extends BaseClient {

    // Static Fields
    private static RESTFantasySquadApiClient instance = null;


    // Private Fields
    private IFantasySquadApis restFantasySquadApis;


    // Constructors
    private RESTFantasySquadApiClient() { }

    /**
     * The proxy is created only after the base init has run, because it is built from the
     * inherited retrofit.
     */
    @Override
    public void init(BaseConfiguration inConfiguration) {
        super.init(inConfiguration);

        // Create a very simple REST adapter which points the Fantasy Squad API endpoint.
        restFantasySquadApis = retrofit.create(IFantasySquadApis.class);
    }


    // Public Methods
    public static RESTFantasySquadApiClient getInstance() {
        if (instance == null) {
            instance = new RESTFantasySquadApiClient();
        }
        return instance;
    }

    /**
     * The service call takes the token first and the squad DTO second, the reverse of this
     * method's parameters.
     */
    public void deploySquadForMatchDay(final int errorMode, final DeferredObject mDeferred, SquadDTO dto, String token) {

        restFantasySquadApis.submitFantasySquad(token, dto).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTFantasySquadApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTFantasySquadApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * The SquadDTO.Schema is the only data sent besides the token. The result type matches that of
     * the match day squad requests.
     */
    public void getSuggestedLineUp(final int errorMode, final DeferredObject mDeferred, SquadDTO.Schema schema, String token) {

        restFantasySquadApis.getSquadSuggestion(token, schema).enqueue(new Callback<TeamRecommendationDTO>() {
            @Override
            public void onResponse(Call<TeamRecommendationDTO> call, Response<TeamRecommendationDTO> response) {
                RESTFantasySquadApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<TeamRecommendationDTO> call, Throwable t) {
                RESTFantasySquadApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * The params map is forwarded unchanged to the service call, together with the match day id
     * and the token. Its contents are entirely up to the caller.
     */
    public void getFantasySquadForMatchDay(final int errorMode, final DeferredObject mDeferred, String token, HashMap<String, String> params, String matchdayId) {

        restFantasySquadApis.getFantasySquadForMatchday(matchdayId, token, params).enqueue(new Callback<TeamRecommendationDTO>() {
            @Override
            public void onResponse(Call<TeamRecommendationDTO> call, Response<TeamRecommendationDTO> response) {
                RESTFantasySquadApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<TeamRecommendationDTO> call, Throwable t) {
                RESTFantasySquadApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * Unlike getFantasySquadForMatchDay, this request carries no extra params, only the match day
     * id and the token.
     */
    public void getSubmittedSquadForMatchDay(final int errorMode, final DeferredObject mDeferred, String token, String matchdayId) {

        restFantasySquadApis.getSubmittedSquadForMatchday(matchdayId, token).enqueue(new Callback<TeamRecommendationDTO>() {
            @Override
            public void onResponse(Call<TeamRecommendationDTO> call, Response<TeamRecommendationDTO> response) {
                RESTFantasySquadApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<TeamRecommendationDTO> call, Throwable t) {
                // Retrofit routes network and processing errors here instead of to onResponse.
                // BaseClient receives them with the same deferred and errorMode.
                RESTFantasySquadApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }
}
