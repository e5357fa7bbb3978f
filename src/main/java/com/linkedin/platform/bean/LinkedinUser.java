/*
 * Maps a user profile JSON object onto Java fields for Gson, one field per key named in
 * @SerializedName. Nested objects become Location, PictureUrls and Positions instances, and the
 * other keys become Strings. Each property has a getter, a setter and a with-method that sets the
 * value and returns the same instance, so values can be chained, as in new
 * LinkedinUser().withId(x).withFirstName(y). Nothing is validated: a key missing from the response
 * leaves its field null.
 */
package com.linkedin.platform.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkedinUser {

    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Nested object; if the JSON has no location key, this stays null, so callers must check it
     * before reading into it.
     */
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * Holds the picture list together with its own separate total, because the JSON nests both
     * under one object.
     */
    @SerializedName("pictureUrls")
    @Expose
    private PictureUrls pictureUrls;
    @SerializedName("positions")
    @Expose
    private Positions positions;
    @SerializedName("publicProfileUrl")
    @Expose
    private String publicProfileUrl;
    @SerializedName("summary")
    @Expose
    private String summary;

    /**
     * Gson can use this no-argument constructor to create the instance before it fills fields from
     * JSON; every field starts null.
     */
    public LinkedinUser(){}

    /**
     * Sets all nine fields at once, in declaration order. Arguments are stored as given, with no
     * null checks and no copying of the nested objects.
     */
    public LinkedinUser(String emailAddress, String firstName, String id, String lastName, Location location, PictureUrls pictureUrls, Positions positions, String publicProfileUrl, String summary) {
        this.emailAddress = emailAddress;
        this.firstName = firstName;
        this.id = id;
        this.lastName = lastName;
        this.location = location;
        this.pictureUrls = pictureUrls;
        this.positions = positions;
        this.publicProfileUrl = publicProfileUrl;
        this.summary = summary;
    }

    /**
     *
     * @return
     * The emailAddress
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     *
     * @param emailAddress
     * The emailAddress
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Mutates this object rather than building a new one and then returns this, so a chain of
     * with-calls edits one shared instance. Every with-method below follows the same pattern.
     */
    public LinkedinUser withEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
        return this;
    }

    /**
     *
     * @return
     * The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     *
     * @param firstName
     * The firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public LinkedinUser withFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    public LinkedinUser withId(String id) {
        this.id = id;
        return this;
    }

    /**
     *
     * @return
     * The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     *
     * @param lastName
     * The lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public LinkedinUser withLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    /**
     *
     * @return
     * The location
     */
    public Location getLocation() {
        return location;
    }

    /**
     *
     * @param location
     * The location
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public LinkedinUser withLocation(Location location) {
        this.location = location;
        return this;
    }

    /**
     *
     * @return
     * The pictureUrls
     */
    public PictureUrls getPictureUrls() {
        return pictureUrls;
    }

    /**
     *
     * @param pictureUrls
     * The pictureUrls
     */
    public void setPictureUrls(PictureUrls pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public LinkedinUser withPictureUrls(PictureUrls pictureUrls) {
        this.pictureUrls = pictureUrls;
        return this;
    }

    /**
     *
     * @return
     * The positions
     */
    public Positions getPositions() {
        return positions;
    }

    /**
     *
     * @param positions
     * The positions
     */
    public void setPositions(Positions positions) {
        this.positions = positions;
    }

    public LinkedinUser withPositions(Positions positions) {
        this.positions = positions;
        return this;
    }

    /**
     *
     * @return
     * The publicProfileUrl
     */
    public String getPublicProfileUrl() {
        return publicProfileUrl;
    }

    /**
     *
     * @param publicProfileUrl
     * The publicProfileUrl
     */
    public void setPublicProfileUrl(String publicProfileUrl) {
        this.publicProfileUrl = publicProfileUrl;
    }

    public LinkedinUser withPublicProfileUrl(String publicProfileUrl) {
        this.publicProfileUrl = publicProfileUrl;
        return this;
    }

    /**
     *
     * @return
     * The summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     *
     * @param summary
     * The summary
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public LinkedinUser withSummary(String summary) {
        this.summary = summary;
        return this;
    }

}
