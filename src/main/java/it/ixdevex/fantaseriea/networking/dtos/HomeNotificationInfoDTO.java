package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

/**
 * One featured notification of the home screen. RESTHomeNotificationsManager copies it into a
 * HomeNotifications row keyed by id; "action" names what a tap does (DEPLOY_SQUAD, GROUPS, ALERT,
 * BADGE, ...) and "actionParameters" is stored back as a JSON string.
 */
public class HomeNotificationInfoDTO {

    private String id;
    private String title;
    private String subtitle;
    private String description;
    private String imageUrl;
    private String largeImageUrl;
    /**
     * ISO 8601 date-time, parsed by DateUtils.getLocalJavaDateFromISO.
     */
    private String createdAt;
    /**
     * True unless the server says otherwise, like the HomeNotifications column it fills.
     */
    private boolean dismissable = true;
    private String action;
    private List<Object> actionParameters;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean getDismissable() {
        return dismissable;
    }

    public String getAction() {
        return action;
    }

    public List<Object> getActionParameters() {
        return actionParameters;
    }
}
