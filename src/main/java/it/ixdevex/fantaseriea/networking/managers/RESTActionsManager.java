/*
 * Sends call-to-action requests to the server. The manager takes the action type and target href,
 * wraps them in a CallToActionDTO, builds the authorization header, and hands both to the shared
 * RESTActionsApiClient, whose outcome settles the given deferred.
 */
package it.ixdevex.fantaseriea.networking.managers;

import it.ixdevex.fantaseriea.networking.clients.RESTActionsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.CallToActionDTO;

import org.jdeferred.impl.DeferredObject;

public class RESTActionsManager {

    private RESTActionsApiClient mActionsClient;

    public RESTActionsManager() {
        mActionsClient = RESTActionsApiClient.getInstance();
    }

    public void performCallToAction(int requestId, final DeferredObject deferredObject, CallToActionDTO.CallToActionType callToActionType, String href,
                                    String tokenType, String accessToken) {
        CallToActionDTO payload = new CallToActionDTO(callToActionType, href);
        // Header value is the token type, a space and the token: "Bearer" and "abc" give "Bearer
        // abc".
        String authorizationToken = tokenType + " " + accessToken;
        mActionsClient.performCallToAction(requestId, deferredObject, payload, authorizationToken);
    }

}
