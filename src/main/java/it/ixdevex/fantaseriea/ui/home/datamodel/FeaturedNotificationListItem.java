package it.ixdevex.fantaseriea.ui.home.datamodel;

import java.util.Date;

/**
 * One card of the featured notifications strip on the home tab. HomeFragment builds it from a
 * stored HomeNotifications row and FeaturedNotificationsAdapter shows it; the id is what the
 * click and dismiss callbacks report back.
 */
public class FeaturedNotificationListItem {

    private String id;
    private String title;
    private String desc;
    private Date date;
    private String imageUrl;
    private boolean dismissable;

    public FeaturedNotificationListItem(String id, String title, String desc, Date date,
                                        String imageUrl, boolean dismissable) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.date = date;
        this.imageUrl = imageUrl;
        this.dismissable = dismissable;
    }

    /** The server id of the home notification (HomeNotifications.hid). */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /** When the notification was created; may be null. */
    public Date getDate() {
        return date;
    }

    /** Image shown on the card; null or empty when the card has none. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** Whether the user may dismiss the card (a dismiss control is shown only then). */
    public boolean isDismissable() {
        return dismissable;
    }
}
