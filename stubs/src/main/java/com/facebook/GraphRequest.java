// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * A request to the Graph API. Only the "me" request is made by the app; with no Graph server here
 * it is answered from the local account ({@link LocalAccount}) when the token is the local user's,
 * holding just the fields asked for in the "fields" parameter (all known ones when none is given).
 */
public class GraphRequest {

    /**
     * Receives the user object of a "me" request.
     */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers at once, on the calling thread.
     */
    public void executeAsync() {
        JSONObject me = new JSONObject();
        if (accessToken != null && LocalAccount.USER_ID.equals(accessToken.getUserId())) {
            String fields = parameters.getString("fields");
            List<String> wanted = TextUtils.isEmpty(fields) ? null : Arrays.asList(fields.split(","));
            try {
                put(me, wanted, "id", LocalAccount.USER_ID);
                put(me, wanted, "first_name", LocalAccount.FIRST_NAME);
                put(me, wanted, "last_name", LocalAccount.LAST_NAME);
                put(me, wanted, "name", LocalAccount.FIRST_NAME + " " + LocalAccount.LAST_NAME);
                put(me, wanted, "email", LocalAccount.EMAIL);
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        if (callback != null) {
            callback.onCompleted(me, new GraphResponse(me));
        }
    }

    private static void put(JSONObject object, List<String> wanted, String field, String value) throws JSONException {
        if (wanted == null || wanted.contains(field)) {
            object.put(field, value);
        }
    }
}
