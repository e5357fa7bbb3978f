package com.linkedin.platform.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the "location" object of a LinkedIn profile; only its display name is read
 * (LinkedinLoginActivity stores it on the SocialConnection).
 */
public class Location {

    @SerializedName("name")
    @Expose
    private String name;

    public Location() {
    }

    /**
     *
     * @return
     * The name, e.g. "Milan Area, Italy"
     */
    public String getName() {
        return name;
    }
}
