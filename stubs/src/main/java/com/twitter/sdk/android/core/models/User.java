// Stand-in for Twitter Kit for Android (core models), written for this project.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * A Twitter user as the REST API describes it. The app stores it as JSON with Gson and reads it
 * back, so the fields carry the API's names.
 */
public class User {

    @SerializedName("id")
    public final long id;

    @SerializedName("name")
    public final String name;

    @SerializedName("screen_name")
    public final String screenName;

    @SerializedName("email")
    public final String email;

    @SerializedName("description")
    public final String description;

    @SerializedName("location")
    public final String location;

    @SerializedName("profile_image_url")
    public final String profileImageUrl;

    public User(long id, String name, String screenName, String email, String description, String location,
                String profileImageUrl) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.email = email;
        this.description = description;
        this.location = location;
        this.profileImageUrl = profileImageUrl;
    }
}
