/*
 * Persisted record of one account linked through a social provider, stored as a row of the
 * connection table with every attribute kept as a string. Login screens look rows up by provider
 * and connection id, fill them in and save them, and pickRelatedIdentifier turns a row into a
 * readable label.
 */
package com.callaren.socialapi.persistence;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "connection", id = "_id")
public class SocialConnection extends Model {

    @Column(name = "modified")
    public String modified;

    @Column(name = "created")
    public String created;

    @Column(name = "firebaseid")
    public String firebaseid;

    @Column(name = "provider")
    public String provider;

    /**
     * Provider-side user id; together with provider it selects the row that login updates.
     */
    @Column(name = "connectionid")
    public String connectionid;

    @Column(name = "accesstoken")
    public String accesstoken;

    /**
     * Expiry kept as text, in whatever form the writer converts it to.
     */
    @Column(name = "accessexpires")
    public String accessexpires;

    @Column(name = "description")
    public String description;

    @Column(name = "extra")
    public String extra;

    @Column(name = "username")
    public String username;

    @Column(name = "first_name")
    public String firstName;

    @Column(name = "last_name")
    public String lastName;

    @Column(name = "picture_url")
    public String pictureUrl;

    @Column(name = "email")
    public String email;

    @Column(name = "phone")
    public String phone;

    @Column(name = "birthday")
    public String birthday;

    @Column(name = "gender")
    public String gender;

    @Column(name = "location")
    public String location;

    @Column(name = "secret")
    public String secret;

    @Column(name = "user_raw")
    public String userRaw;

    /**
     * Checks in order: full name only when both parts are non-empty, then username, then extra,
     * then the fixed "N/A". Example: firstName "Ana" with an empty lastName and username "ana99"
     * gives "ana99".
     */
    public String pickRelatedIdentifier() {
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            return firstName + " " + lastName;
        }

        if (!TextUtils.isEmpty(username)) {
            return username;
        }

        if (!TextUtils.isEmpty(extra)) {
            return extra;
        }

        return "N/A";
    }
}
