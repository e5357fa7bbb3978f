// Stand-in for the Facebook Android SDK (core), written for this project.
package com.facebook;

import org.json.JSONObject;

/**
 * The answer to a {@link GraphRequest}.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
