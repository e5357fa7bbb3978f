/*
 * Turns player search, player detail and per-player lookups into calls on the shared
 * RESTPlayersApiClient instance, building the query maps and the header value itself. The caller's
 * DeferredObject goes straight to the client, which settles it, and the requestId is passed
 * through untouched.
 */
package it.ixdevex.fantaseriea.networking.managers;

import com.callaren.androidarsenal.android.widgets.TextUtils;

import it.ixdevex.fantaseriea.networking.clients.RESTPlayersApiClient;
import it.ixdevex.fantaseriea.networking.webservices.IPlayersApis;

import java.util.HashMap;
import java.util.Map;

import org.jdeferred.impl.DeferredObject;

public class RESTPlayersManager {
    private RESTPlayersApiClient playersClient;

    public RESTPlayersManager() {
        playersClient = RESTPlayersApiClient.getInstance();
    }

    public void searchPlayer(int requestId, DeferredObject deferred,
                             String lastName, IPlayersApis.PlayerPositionQueryValue position, String team, String startingPage, String lastPage,
                             String minimumPrice, String maximumPrice, String minPerformanceIndex, String maxPerformanceIndex,
                             String authType, String authToken) {
        // lastName and team are added only when non-null; the paging, price and performance bounds
        // are put as given, so even a null one becomes a map entry.
        Map<String, String> query = new HashMap<>();
        if (lastName != null) query.put(IPlayersApis.PlayerQueryField.LAST_NAME, lastName);
        // position must not be null, since its toString() supplies the query value.
        query.put(IPlayersApis.PlayerQueryField.POSITION, position.toString());
        if (team != null) query.put(IPlayersApis.PlayerQueryField.TEAM, team);
        query.put(IPlayersApis.PlayerQueryField.STARTING_PAGE, startingPage);
        query.put(IPlayersApis.PlayerQueryField.LAST_PAGE, lastPage);
        query.put(IPlayersApis.PlayerQueryField.MINIMUM_PRICE, minimumPrice);
        query.put(IPlayersApis.PlayerQueryField.MAXIMUM_PRICE, maximumPrice);
        query.put(IPlayersApis.PlayerQueryField.MINIMUM_PERFORMANCE_INDEX, minPerformanceIndex);
        query.put(IPlayersApis.PlayerQueryField.MAXIMUM_PERFORMANCE_INDEX, maxPerformanceIndex);

        // The header value is type and token joined by one space, e.g. type "Bearer" and token
        // "abc" give "Bearer abc"; a null part becomes the text "null".
        String appHeader = authType + " " + authToken;
        playersClient.searchPlayer(requestId, deferred, query, appHeader);
    }

    public void getPlayerDetails(int requestId, DeferredObject deferred,
                                 String playerId,
                                 String authType, String authToken) {
        String appHeader = authType + " " + authToken;
        playersClient.getPlayerDetails(requestId, deferred, playerId, appHeader);
    }

    public void getPlayer(int requestId, DeferredObject deferred,
                          String playerId, String matchDayId, String username,
                          String authType, String authToken) {
        HashMap<String, String> query = new HashMap<>();
        // matchId is sent only when TextUtils.isEmpty reports matchDayId as not empty, while
        // username is always put, even if null.
        if (!TextUtils.isEmpty(matchDayId)) query.put("matchId", matchDayId);
        query.put("username", username);

        String appHeader = authType + " " + authToken;
        playersClient.getPlayer(requestId, deferred, playerId, query, appHeader);
    }
}
