/*
 * Holds one selectable team entry: its badge resource id, team id, name and selected flag.
 * writeToParcel and the parcel constructor move the four values through a Parcel in the same
 * order.
 */
package it.ixdevex.fantaseriea.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class FavouriteTeamChoice implements Parcelable {

    /**
     * This is a boxed Integer, so it may be null, and writeValue and readValue keep that null
     * across a parcel.
     */
    private Integer badgeResId;
    private String teamId;
    private String teamName;
    private boolean isSelected;

    public FavouriteTeamChoice(Integer badgeResId, String teamId, String teamName, boolean isSelected) {
        this.badgeResId = badgeResId;
        this.teamId = teamId;
        this.teamName = teamName;
        this.isSelected = isSelected;
    }

    public Integer getBadgeResId() {
        return badgeResId;
    }

    public void setBadgeResId(Integer badgeResId) {
        this.badgeResId = badgeResId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(badgeResId);
        dest.writeString(teamId);
        dest.writeString(teamName);
        // writeValue boxes the flag to Boolean and tags it with its type.
        dest.writeValue(isSelected);
    }

    public static final Creator<FavouriteTeamChoice> CREATOR = new Creator<FavouriteTeamChoice>() {
        @Override
        public FavouriteTeamChoice createFromParcel(Parcel in) {
            return new FavouriteTeamChoice(in);
        }

        @Override
        public FavouriteTeamChoice[] newArray(int size) {
            return new FavouriteTeamChoice[size];
        }
    };

    protected FavouriteTeamChoice(Parcel in) {
        badgeResId = (Integer) in.readValue(Integer.class.getClassLoader());
        teamId = in.readString();
        teamName = in.readString();
        // readValue returns an Object, and the cast unboxes it through Boolean to match the boxed
        // flag written above. No class loader is needed for a built-in type like Boolean.
        isSelected = (boolean) in.readValue(null);
    }
}
