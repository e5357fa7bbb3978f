/*
 * One user entry in a user list (username, team id and name, badge image and related links), made
 * Parcelable so it can be passed inside an Android Bundle or Intent. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel has no field names:
 * username, teamId, teamName, badgeUrl, links. Adding a field means adding it to both at the same
 * position.
 */
package it.ixdevex.fantaseriea.networking.dtos.challengemaker;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixdevex.fantaseriea.networking.dtos.ImageUrlDTO;

import java.util.List;

public class UserContentDTO implements Parcelable {

    private String username;
    private String teamId;
    private String teamName;
    private ImageUrlDTO badgeUrl;
    private List<UserLinkDTO> links;

    /**
     * The only constructor reads from a Parcel, so other code gets instances through CREATOR or
     * through deserialization.
     */
    protected UserContentDTO(Parcel in) {
        username = in.readString();
        teamId = in.readString();
        teamName = in.readString();
        // Uses ImageUrlDTO's class loader so the nested Parcelable can be rebuilt; this pairs with
        // writeParcelable, which stores the class name along with the data.
        badgeUrl = in.readParcelable(ImageUrlDTO.class.getClassLoader());
        // Pairs with writeTypedList; each link is rebuilt through UserLinkDTO.CREATOR without
        // class names being stored.
        links = in.createTypedArrayList(UserLinkDTO.CREATOR);
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<UserContentDTO> CREATOR = new Creator<UserContentDTO>() {
        @Override
        public UserContentDTO createFromParcel(Parcel in) {
            return new UserContentDTO(in);
        }

        @Override
        public UserContentDTO[] newArray(int size) {
            return new UserContentDTO[size];
        }
    };


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public ImageUrlDTO getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(ImageUrlDTO badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public List<UserLinkDTO> getLinks() {
        return links;
    }

    public void setLinks(List<UserLinkDTO> links) {
        this.links = links;
    }

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(teamId);
        dest.writeString(teamName);
        // flags is passed on so the nested badge follows the same write rules as this object.
        dest.writeParcelable(badgeUrl, flags);
        dest.writeTypedList(links);
    }
}
