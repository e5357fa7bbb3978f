/*
 * ActiveAndroid model for a league row with gid, name, member count, image and an admin flag.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Class that defines properties of public and private leagues
 */

@Table(name = "private_leagues", id = "_id")
public class PrivateLeague extends Model {

    @Column(name = "gid")
    public String gid;

    @Column(name = "name")
    public String name;

    /**
     * Boxed Integer, so the count may be null. isAdmin below defaults to false but can also hold
     * null.
     */
    @Column(name = "members")
    public Integer members;

    @Column(name = "imageUrl")
    public String imageUrl;

    @Column(name = "isAdmin")
    public Boolean isAdmin = false;

    public PrivateLeague() {
    }
}
