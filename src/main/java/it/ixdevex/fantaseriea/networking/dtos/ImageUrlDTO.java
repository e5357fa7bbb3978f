package it.ixdevex.fantaseriea.networking.dtos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The three sizes of one image (badge, player photo, group icon) as URLs, under the JSON keys
 * "small", "medium" and "large". Any of them may be null; callers fall back from one size to the
 * next. Parcelable because parcelable DTOs such as UserContentDTO carry it.
 */
public class ImageUrlDTO implements Parcelable {

    private String small;
    private String medium;
    private String large;

    /**
     * Reads the sizes in the order writeToParcel writes them.
     */
    protected ImageUrlDTO(Parcel in) {
        small = in.readString();
        medium = in.readString();
        large = in.readString();
    }

    public static final Creator<ImageUrlDTO> CREATOR = new Creator<ImageUrlDTO>() {
        @Override
        public ImageUrlDTO createFromParcel(Parcel in) {
            return new ImageUrlDTO(in);
        }

        @Override
        public ImageUrlDTO[] newArray(int size) {
            return new ImageUrlDTO[size];
        }
    };

    public String getSmall() {
        return small;
    }

    public String getMedium() {
        return medium;
    }

    public String getLarge() {
        return large;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(small);
        dest.writeString(medium);
        dest.writeString(large);
    }
}
