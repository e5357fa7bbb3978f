package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Serves two lists. As an app notification (GET notifications) it carries id, title, messageText,
 * timestamp, read flag, type, image, matchDayId and payload; PUT notifications/allread sends one
 * with only the id. As a notification setting (settings/notifications) it carries a type and
 * whether that type is enabled ("value"). Boxed fields, so Gson leaves unset ones out of a body.
 * Notifications sort newest first (NotificationActivity sorts the list it shows).
 */
public class SingleNotificationDTO implements Comparable<SingleNotificationDTO> {

    /**
     * The kinds of notification; each constant's JSON value is its name.
     */
    public enum NotificationType {
        @SerializedName("NEW_MATCH")
        NEW_MATCH,
        @SerializedName("NEW_CHALLENGE")
        NEW_CHALLENGE,
        @SerializedName("DEPLOY_SQUAD")
        DEPLOY_SQUAD,
        @SerializedName("INFO")
        INFO,
        @SerializedName("CHALLENGE_ACCEPTED")
        CHALLENGE_ACCEPTED
    }

    private String id;
    /**
     * Sent by the server with a notification but not shown: the list shows messageText.
     */
    private String title;
    private String messageText;
    /**
     * Setting only: whether notifications of this type are enabled.
     */
    private Boolean value;
    private NotificationType type;
    private ImageUrlDTO imageUrl;
    /**
     * NEW_CHALLENGE only: the matchday of the challenge.
     */
    private String matchDayId;
    /**
     * The object of the notification: the match id for NEW_MATCH, the challenging team's id for
     * NEW_CHALLENGE.
     */
    private String payload;
    /**
     * ISO 8601 date-time, parsed by DateUtils.getLocalJavaDateFromISO.
     */
    private String timestamp;
    private Boolean read;

    public SingleNotificationDTO(String id, String title, String messageText, Boolean value,
                                 NotificationType type, ImageUrlDTO imageUrl, String matchDayId,
                                 String payload, String timestamp, Boolean read) {
        this.id = id;
        this.title = title;
        this.messageText = messageText;
        this.value = value;
        this.type = type;
        this.imageUrl = imageUrl;
        this.matchDayId = matchDayId;
        this.payload = payload;
        this.timestamp = timestamp;
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public String getMessageText() {
        return messageText;
    }

    public Boolean getValue() {
        return value;
    }

    public NotificationType getType() {
        return type;
    }

    public ImageUrlDTO getImageUrl() {
        return imageUrl;
    }

    public String getMatchDayId() {
        return matchDayId;
    }

    public String getPayload() {
        return payload;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * A notification without the key counts as unread.
     */
    public boolean getRead() {
        return read != null && read;
    }

    /**
     * The server's date-time format, the one DateUtils.getLocalJavaDateFromISO reads.
     */
    private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Newest first, by timestamp; a notification without a timestamp sorts after those with one.
     */
    @Override
    public int compareTo(SingleNotificationDTO other) {
        if (timestamp == null) {
            return other.timestamp == null ? 0 : 1;
        }
        if (other.timestamp == null) {
            return -1;
        }
        return Long.compare(TIMESTAMP_FORMAT.parseMillis(other.timestamp), TIMESTAMP_FORMAT.parseMillis(timestamp));
    }
}
