/*
 * Holds a named list of parcelable items and lets the whole group pass through an Android Parcel.
 * It writes the name and then the list, and reads them back in the same order.
 */
package it.ixdevex.fantaseriea.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChallengeListGroup implements Parcelable {

    private String groupName;
    private List<Parcelable> itemList;

    public ChallengeListGroup (String groupName, List<Parcelable> itemList) {
        this.groupName = groupName;
        this.itemList = itemList;
    }

    protected ChallengeListGroup(Parcel in) {
        groupName = in.readString();
        itemList = new ArrayList<>();
        // Each element is rebuilt with ChallengeListItem's creator, so the list must hold only
        // ChallengeListItem objects for a written group to read back correctly. A fresh ArrayList
        // is created first because readTypedList fills an existing list.
        in.readTypedList(itemList, ChallengeListItem.CREATOR);
    }

    public static final Creator<ChallengeListGroup> CREATOR = new Creator<ChallengeListGroup>() {
        @Override
        public ChallengeListGroup createFromParcel(Parcel in) {
            return new ChallengeListGroup(in);
        }

        @Override
        public ChallengeListGroup[] newArray(int size) {
            return new ChallengeListGroup[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Parcelable> getItemList() {
        return itemList;
    }

    public void setItemList(List<Parcelable> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeTypedList(itemList);
    }
}
