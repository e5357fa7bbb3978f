package com.dalnera.platform.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the answer of the users/self call: the signed-in user's profile, wrapped in a
 * "data" object. InstagramLoginActivity stores it on a SocialConnection.
 */
public class InstagramUser {

    @SerializedName("data")
    @Expose
    private Data data;

    public InstagramUser() {
    }

    public Data getData() {
        return data;
    }

    /**
     * The profile fields the login reads.
     */
    public static class Data {

        @SerializedName("id")
        @Expose
        private String id;
        /**
         * May be empty, and may hold a single word (no last name).
         */
        @SerializedName("full_name")
        @Expose
        private String fullName;
        @SerializedName("profile_picture")
        @Expose
        private String profilePicture;
        @SerializedName("bio")
        @Expose
        private String bio;

        public Data() {
        }

        public String getId() {
            return id;
        }

        public String getFullName() {
            return fullName;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public String getBio() {
            return bio;
        }
    }
}
