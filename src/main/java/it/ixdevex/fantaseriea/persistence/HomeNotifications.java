/*
 * ActiveAndroid model for home screen notification rows, each with texts, images, an action name
 * with its parameters, and two dismissal flags.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * Db based home Notifications
 */

@Table(name = "home_notifications", id = "_id")
public class HomeNotifications extends Model {

    @Column(name = "hid")
    public String hid;

    @Column(name = "creation_time")
    public Date createdAt;

    @Column(name = "title")
    public String title;

    @Column(name = "subtitle")
    public String subtitle;

    @Column(name = "description")
    public String description;

    @Column(name = "image_url")
    public String imageUrl;

    @Column(name = "large_image_url")
    public String largeImageUrl;

    @Column(name = "action")
    public String action;

    /**
     * The parameters are kept as raw JSON array text, and this class does not parse them.
     */
    @Column(name = "action_params_json_array")
    public String actionParamsJsonArray;

    /**
     * Rows default to dismissable and not yet dismissed, and a change persists only after save.
     */
    @Column(name = "dismissable")
    public boolean dismissable = true;

    @Column(name = "dismissed")
    public boolean dismissed = false;

    public HomeNotifications() {
        super();
    }


}
