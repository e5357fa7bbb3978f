package it.ixdevex.fantaseriea.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One strategy offered by the optimal-team step of the wizard: a title and a short description.
 * Parcelable so the list can travel in the fragment's arguments.
 */
public class OptimalTeamChoice implements Parcelable {

    private String title;
    private String content;

    public OptimalTeamChoice(String title, String content) {
        this.title = title;
        this.content = content;
    }

    protected OptimalTeamChoice(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    public static final Creator<OptimalTeamChoice> CREATOR = new Creator<OptimalTeamChoice>() {
        @Override
        public OptimalTeamChoice createFromParcel(Parcel in) {
            return new OptimalTeamChoice(in);
        }

        @Override
        public OptimalTeamChoice[] newArray(int size) {
            return new OptimalTeamChoice[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }
}
