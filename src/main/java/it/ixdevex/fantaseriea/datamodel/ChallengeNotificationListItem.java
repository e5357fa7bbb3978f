package it.ixdevex.fantaseriea.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice row among the match rows of a challenge list, showing only a message.
 * ChallengeListAdapter renders it; Parcelable like the ChallengeListItem rows it sits among in a
 * ChallengeListGroup.
 */
public class ChallengeNotificationListItem implements Parcelable {

    private String notificationMessage;

    public ChallengeNotificationListItem(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    protected ChallengeNotificationListItem(Parcel in) {
        notificationMessage = in.readString();
    }

    public static final Creator<ChallengeNotificationListItem> CREATOR = new Creator<ChallengeNotificationListItem>() {
        @Override
        public ChallengeNotificationListItem createFromParcel(Parcel in) {
            return new ChallengeNotificationListItem(in);
        }

        @Override
        public ChallengeNotificationListItem[] newArray(int size) {
            return new ChallengeNotificationListItem[size];
        }
    };

    public String getNotificationMessage() {
        return notificationMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationMessage);
    }
}
