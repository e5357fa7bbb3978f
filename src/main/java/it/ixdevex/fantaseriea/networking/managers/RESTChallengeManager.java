/*
 * Sends challenge requests to the server through the shared RESTChallengeApiClient, which settles
 * the caller's deferred. Accept and reject are the same PUT call with a different state word and
 * an empty ChallengeDTO body. Create posts a body holding only the challenged user, and
 * getChallenge builds a combined lookup key. The authenticated calls use a "tokenType accessToken"
 * header, while getChallenge sends none.
 */
package it.ixdevex.fantaseriea.networking.managers;

import it.ixdevex.fantaseriea.networking.clients.RESTChallengeApiClient;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;

import org.jdeferred.impl.DeferredObject;

public class RESTChallengeManager {

    private RESTChallengeApiClient restApiClient;

    public RESTChallengeManager() {
        restApiClient = RESTChallengeApiClient.getInstance();
    }

    /**
     * The state travels as the "accepted" argument next to the challenge id; the body has every
     * field null.
     */
    public void acceptChallenge(int requestId, final DeferredObject deferredObject, String challengeId, String tokenType, String accessToken) {
        String authorizationToken = tokenType + " " + accessToken;
        ChallengeDTO payload = new ChallengeDTO();
        restApiClient.putChallenge(requestId, deferredObject, challengeId, "accepted", payload, authorizationToken);
    }

    /**
     * Identical to acceptChallenge except for the state word "rejected".
     */
    public void rejectChallenge(int requestId, final DeferredObject deferredObject, String challengeId, String tokenType, String accessToken) {
        String authorizationToken = tokenType + " " + accessToken;
        ChallengeDTO payload = new ChallengeDTO();
        restApiClient.putChallenge(requestId, deferredObject, challengeId, "rejected", payload, authorizationToken);
    }

    /**
     * Only the challenged field is filled; all other ChallengeDTO fields are sent as null.
     */
    public void createChallenge(int requestId, final DeferredObject deferredObject, String userIdToChallenge, String tokenType, String accessToken) {
        String authorizationToken = tokenType + " " + accessToken;
        ChallengeDTO payload = new ChallengeDTO();
        payload.setChallenged(userIdToChallenge);
        restApiClient.postChallenge(requestId, deferredObject, payload, authorizationToken);
    }

    public void getChallenge(int requestId, final DeferredObject deferredObject, String challengeId, String matchDayId) {
        // The two ids are joined by one space: "c1" and "m5" give "c1 m5". No header is built, so
        // this request goes out unauthenticated.
        String user_matchday = challengeId + " " + matchDayId;
        restApiClient.getChallenges(requestId, deferredObject, user_matchday);
    }
}
