/*
 * A single hypermedia link made of a relation name and a target address, used for the link lists
 * of user entries and user bundles. It is Parcelable so it can travel inside a UserContentDTO. The
 * Parcel constructor reads rel and then href, matching the order writeToParcel writes them, so the
 * two must change together.
 */
package it.ixdevex.fantaseriea.networking.dtos.challengemaker;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLinkDTO implements Parcelable {

    private String rel;
    private String href;

    protected UserLinkDTO(Parcel in) {
        rel = in.readString();
        href = in.readString();
    }

    /**
     * UserContentDTO passes this CREATOR to createTypedArrayList to rebuild its link list, so it
     * must stay public and static.
     */
    public static final Creator<UserLinkDTO> CREATOR = new Creator<UserLinkDTO>() {
        @Override
        public UserLinkDTO createFromParcel(Parcel in) {
            return new UserLinkDTO(in);
        }

        @Override
        public UserLinkDTO[] newArray(int size) {
            return new UserLinkDTO[size];
        }
    };

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    @Override
    public int describeContents() {
        // Zero: the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rel);
        dest.writeString(href);
    }
}
