/*
 * Reads the fantasy matches of a match day, and the squads of one fantasy match, from the web
 * service through one shared client. getInstance creates the instance once, and init builds the
 * proxy from the inherited retrofit. The two request methods then queue calls and forward their
 * success or failure, with the caller's deferred and error mode, to BaseClient's common handlers.
 * Both request methods depend on init having run, since the proxy field is null before that.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.FantasyMatchesDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamRecommendationDTO;
import it.ixdevex.fantaseriea.networking.webservices.IFantasyMatchesApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTFantasyMatchesApiClient extends BaseClient {

    // Static Fields
    private static RESTFantasyMatchesApiClient instance = null;


    // Private Fields
    private IFantasyMatchesApis restFantasyMatchesApis;


    // Constructors
    private RESTFantasyMatchesApiClient() { }

    @Override
    public void init(BaseConfiguration inConfiguration) {
        super.init(inConfiguration);

        // Create a very simple REST adapter which points the Fantasy Match APIs endpoint.
        restFantasyMatchesApis = retrofit.create(IFantasyMatchesApis.class);
    }


    // Public Methods
    public static RESTFantasyMatchesApiClient getInstance() {
        if (instance == null) {
            instance = new RESTFantasyMatchesApiClient();
        }
        return instance;
    }

    /**
     * The service call takes the match day id first and the token second, the reverse of this
     * method's parameter order. Swapping them would send the token as the id.
     */
    public void getFanasyMatchesForMatchDay(final int errorMode, final DeferredObject mDeferred, String token, String matchDayId) {

        restFantasyMatchesApis.getMatchesForMatchDay(matchDayId, token).enqueue(new Callback<FantasyMatchesDTO>() {
            @Override
            public void onResponse(Call<FantasyMatchesDTO> call, Response<FantasyMatchesDTO> response) {
                RESTFantasyMatchesApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<FantasyMatchesDTO> call, Throwable t) {
                RESTFantasyMatchesApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * This follows the same shape as the match day request, with the fantasy game id first and the
     * token second. The response body is read as TeamRecommendationDTO.
     */
    public void getSquadsForFantasyMatch(final int errorMode, final DeferredObject mDeferred, String token, String fantasyGameId) {

        restFantasyMatchesApis.getSquadsForFantasyMatch(fantasyGameId, token).enqueue(new Callback<TeamRecommendationDTO>() {
            @Override
            public void onResponse(Call<TeamRecommendationDTO> call, Response<TeamRecommendationDTO> response) {
                // The qualified super call reaches BaseClient's handler. An unqualified super
                // inside this anonymous Callback would refer to the anonymous class's own
                // superclass instead.
                RESTFantasyMatchesApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<TeamRecommendationDTO> call, Throwable t) {
                RESTFantasyMatchesApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }
}
