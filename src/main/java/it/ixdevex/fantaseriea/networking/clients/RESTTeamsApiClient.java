/*
 * Sends team requests (create, update, fetch, substitution, badge selection) to a REST service
 * through a Retrofit proxy of ITeamsApis, and reports each outcome through a DeferredObject the
 * caller supplies. getInstance returns the one shared client. init must be called on it before any
 * request method, because until then the proxy field is null. Every request method enqueues its
 * call asynchronously and passes both the reply path and the failure path to the inherited
 * BaseClient handlers, together with the caller's errorMode.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SubstitutionDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.webservices.ITeamsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTTeamsApiClient extends BaseClient {

    /**
     * Created lazily by getInstance and never reset here, so the proxy built by init is shared by
     * every caller of getInstance.
     */
    private static RESTTeamsApiClient instance = null;
    private ITeamsApis restTeamsApis;

    /**
     * The first call builds the client and later calls return that same object, which may not have
     * been initialised yet.
     */
    public static RESTTeamsApiClient getInstance() {
        if (instance == null) {
            instance = new RESTTeamsApiClient();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a client.
     */
    private RESTTeamsApiClient() {
    }

    @Override
    public void init(BaseConfiguration configuration) {
        // Runs first so that the inherited retrofit field is read only after the base class has
        // handled the configuration; calling init again rebuilds the proxy from whatever retrofit
        // then holds.
        super.init(configuration);
        this.restTeamsApis = this.retrofit.create(ITeamsApis.class);
    }


    // CREATE team

    public void createTeam(final int errorMode, final DeferredObject mDeferred, final TeamDTO dto, final String token){
        // The token goes first and the DTO second, matching the ITeamsApis signature; enqueue
        // returns at once and the result reaches mDeferred later through the callback.
        restTeamsApis.createTeam(token, dto).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                // Retrofit calls onResponse for any HTTP reply, including error status codes, so
                // deciding between success and error is left to BaseClient. The qualified super is
                // needed because a plain super here would refer to the anonymous Callback's own
                // superclass.
                RESTTeamsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                // Reached when no HTTP reply is obtained, for example on a network error or a body
                // that cannot be converted; errorMode is forwarded unchanged.
                RESTTeamsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    // UPDATE team

    public void updateTeam(final int errorMode, final DeferredObject mDeferred, final String id, final TeamDTO dto, final String token){
        // The id names the team to replace, and the TeamDTO carries its new content.
        restTeamsApis.updateTeam(token, id, dto).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTTeamsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTTeamsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    // GET team

    public void getTeam(final int errorMode, final DeferredObject mDeferred, final String id, final String token){
        // Unlike the other team calls, the reply body is typed as TeamDTO instead of
        // ResponseBaseDTO, so BaseClient receives the team itself.
        restTeamsApis.getTeam(token, id).enqueue(new Callback<TeamDTO>() {
            @Override
            public void onResponse(Call<TeamDTO> call, Response<TeamDTO> response) {
                RESTTeamsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<TeamDTO> call, Throwable t) {
                RESTTeamsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    // Execute SUBSTITUTION

    public void executeSubstitution(final int errorMode, final DeferredObject mDeferred, final String id, final SubstitutionDTO dto, final String token){
        // The team id and the SubstitutionDTO are sent together with the token in one request.
        restTeamsApis.executeSubstitution(token, id, dto).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTTeamsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTTeamsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }


    // Select BADGE

    public void selectBadge(final int errorMode, final DeferredObject mDeferred, final String id, final String code, final String token){
        // The code is forwarded as a plain string alongside the team id, with no check made here.
        restTeamsApis.selectBadge(token, id, code).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTTeamsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTTeamsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }
}
