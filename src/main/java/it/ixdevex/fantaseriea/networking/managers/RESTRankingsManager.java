/*
 * Requests a page of rankings from the shared RESTRankingsApiClient, sending paging values and a
 * match day as string query parameters, with a header of authType, a space and authToken.
 */
package it.ixdevex.fantaseriea.networking.managers;

import it.ixdevex.fantaseriea.networking.clients.RESTRankingsApiClient;

import java.util.HashMap;
import java.util.Map;

import org.jdeferred.impl.DeferredObject;

public class RESTRankingsManager {

    private RESTRankingsApiClient rankingsApiClient;

    public RESTRankingsManager(){
        rankingsApiClient = RESTRankingsApiClient.getInstance();
    }

    public void queryForRankings(final int requestId, final DeferredObject deferred,
                                 int page, int limit, int size, String matchDayId, String authType, String authToken){
        String appHeader = authType + " " +authToken;

        Map<String, String> query = new HashMap<>();
        query.put("page", String.valueOf(page));
        query.put("limit", String.valueOf(limit));
        query.put("size", String.valueOf(size));
        // String.valueOf turns a null matchDayId into the text "null", so this key is always sent;
        // the ints become decimal strings, e.g. page 2 gives "2".
        query.put("matchDayId", String.valueOf(matchDayId));

        rankingsApiClient.queryForRankings(requestId, deferred, query, appHeader);
    }
}
