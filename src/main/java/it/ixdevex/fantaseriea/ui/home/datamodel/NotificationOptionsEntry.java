package it.ixdevex.fantaseriea.ui.home.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;

/**
 * One row of the notification settings list: a localized description, the on/off state the server
 * reported and the notification type that a toggle sends back with PUT settings/notifications.
 * The state is mutable so the list can flip it when the user toggles and revert it on failure.
 * Parcelable because NotificationFragment keeps the entries in its arguments.
 */
public class NotificationOptionsEntry implements Parcelable {

    private String description;
    private boolean enabled;
    private SingleNotificationDTO.NotificationType notificationType;

    /**
     * @param enabled the server's value; null counts as off
     */
    public NotificationOptionsEntry(String description, Boolean enabled,
                                    SingleNotificationDTO.NotificationType notificationType) {
        this.description = description;
        this.enabled = enabled != null && enabled;
        this.notificationType = notificationType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NotificationOptionsEntry(Parcel in) {
        description = in.readString();
        enabled = in.readInt() != 0;
        String type = in.readString();
        notificationType = type != null ? SingleNotificationDTO.NotificationType.valueOf(type) : null;
    }

    public static final Creator<NotificationOptionsEntry> CREATOR = new Creator<NotificationOptionsEntry>() {
        @Override
        public NotificationOptionsEntry createFromParcel(Parcel in) {
            return new NotificationOptionsEntry(in);
        }

        @Override
        public NotificationOptionsEntry[] newArray(int size) {
            return new NotificationOptionsEntry[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SingleNotificationDTO.NotificationType getNotificationType() {
        return notificationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(notificationType != null ? notificationType.name() : null);
    }
}
