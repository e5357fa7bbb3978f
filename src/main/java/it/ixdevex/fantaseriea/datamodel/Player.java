/*
 * Describes one player, with names, team, the values ps and fb kept as text, a playing flag, role,
 * trend, image URL and age category, and lets it cross an Android Parcel. writeToParcel and the
 * parcel constructor must list the eleven fields in the same order: the six leading Strings, then
 * the flag as one byte, the image URL, and the three enums as Serializables.
 */
package it.ixdevex.fantaseriea.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

public class Player implements Parcelable {

    /**
     * Direction of the player's scoring; it is stored in scoringTrend and parcelled as a
     * Serializable.
     */
    public enum Trend {UP, DOWN, STABLE}

    private String firstName;
    private String familyName;
    private String ps;
    private String fb;
    /**
     * This is a boxed Boolean, so it can be null in memory, and isPlaying() and getIsPlaying()
     * both return it unchanged.
     */
    private Boolean isPlaying;
    private GeneralUtilityClasses.PlayerUtilities.PlayerPosition playerRole;
    private Trend scoringTrend;
    private String playerId;
    private String teamName;
    private String imageUrl;
    private PlayerDTO.PlayerAgeCategory playerAgeCategory;

    /**
     * Argument order differs from field and parcel order: id, names, team, ps, fb, role, trend,
     * image URL, playing flag, age category.
     */
    public Player(String playerId, String firstName, String familyName, String teamName, String ps, String fb, GeneralUtilityClasses.PlayerUtilities.PlayerPosition role, Trend trend, String imageUrl, Boolean isPlaying, PlayerDTO.PlayerAgeCategory playerAgeCategory) {
        this.playerId = playerId;
        this.firstName = firstName;
        this.familyName = familyName;
        this.teamName = teamName;
        this.ps = ps;
        this.fb = fb;
        this.playerRole = role;
        this.scoringTrend = trend;
        this.imageUrl = imageUrl;
        this.isPlaying = isPlaying;
        this.playerAgeCategory = playerAgeCategory;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String rating) {
        this.fb = rating;
    }

    public GeneralUtilityClasses.PlayerUtilities.PlayerPosition getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(GeneralUtilityClasses.PlayerUtilities.PlayerPosition playerRole) {
        this.playerRole = playerRole;
    }

    public Trend getScoringTrend() {
        return scoringTrend;
    }

    public void setScoringTrend(Trend scoringTrend) {
        this.scoringTrend = scoringTrend;
    }

    public Boolean getIsPlaying() {
        return isPlaying;
    }

    public PlayerDTO.PlayerAgeCategory getPlayerAgeCategory() {
        return playerAgeCategory;
    }

    public void setPlayerAgeCategory(PlayerDTO.PlayerAgeCategory playerAgeCategory) {
        this.playerAgeCategory = playerAgeCategory;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerId);
        dest.writeString(firstName);
        dest.writeString(familyName);
        dest.writeString(teamName);
        dest.writeString(ps);
        dest.writeString(fb);
        // The ternary unboxes isPlaying, so it must be non-null when parcelling; true becomes 1
        // and false becomes 0.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeString(imageUrl);
        // The three enums are written as Serializables and cast back to their types on read, in
        // the same role, trend, age-category order.
        dest.writeSerializable(playerRole);
        dest.writeSerializable(scoringTrend);
        dest.writeSerializable(playerAgeCategory);
    }

    /**
     * Rebuilds a Player through the protected parcel constructor, and newArray gives the typed
     * array Android asks for when unparcelling arrays.
     */
    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel wrote, since reading a field out of turn would shift
     * every later value into the wrong field.
     */
    protected Player(Parcel in) {
        playerId = in.readString();
        firstName = in.readString();
        familyName = in.readString();
        teamName = in.readString();
        ps = in.readString();
        fb = in.readString();
        // Any non-zero byte reads as true, so a written 1 comes back true and 0 comes back false,
        // and the restored flag is never null.
        isPlaying = in.readByte() != 0;
        imageUrl = in.readString();
        playerRole = (GeneralUtilityClasses.PlayerUtilities.PlayerPosition) in.readSerializable();
        scoringTrend = (Trend) in.readSerializable();
        playerAgeCategory = (PlayerDTO.PlayerAgeCategory) in.readSerializable();
    }
}
