package it.ixdevex.fantaseriea.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data gathered to register a user who signs up through a social account: what the social
 * account gave (the username of a Twitter user), the ids and tokens of the linked accounts, and
 * what the user typed into UserInformationEntryFragment. Parcelable because it travels in that
 * fragment's arguments; AccessActivity sends it to RESTUserManager.registerUser.
 *
 * name, familyName and birthdate have no setter: they stay null unless a parcel brings them.
 */
public class UserBean implements Parcelable {

    private String email;
    private String username;
    /**
     * For a social sign-up this is the random value UserInformationEntryFragment generates, since
     * the user types no password there.
     */
    private String password;
    private String phoneNumber;
    private String facebookId;
    private String facebookToken;
    private String twitterId;
    private String twitterToken;
    private String twitterSecretToken;
    private String name;
    private String familyName;
    private String birthdate;

    public UserBean() {
    }

    public UserBean(String email, String username, String password, String phoneNumber,
                    String facebookId, String facebookToken, String twitterId, String twitterToken,
                    String twitterSecretToken) {
        this.email = email;
        this.username = username;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;
        this.twitterId = twitterId;
        this.twitterToken = twitterToken;
        this.twitterSecretToken = twitterSecretToken;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserBean(Parcel in) {
        email = in.readString();
        username = in.readString();
        password = in.readString();
        phoneNumber = in.readString();
        facebookId = in.readString();
        facebookToken = in.readString();
        twitterId = in.readString();
        twitterToken = in.readString();
        twitterSecretToken = in.readString();
        name = in.readString();
        familyName = in.readString();
        birthdate = in.readString();
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public String getTwitterToken() {
        return twitterToken;
    }

    public void setTwitterToken(String twitterToken) {
        this.twitterToken = twitterToken;
    }

    public String getTwitterSecretToken() {
        return twitterSecretToken;
    }

    public void setTwitterSecretToken(String twitterSecretToken) {
        this.twitterSecretToken = twitterSecretToken;
    }

    public String getName() {
        return name;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getBirthdate() {
        return birthdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(phoneNumber);
        dest.writeString(facebookId);
        dest.writeString(facebookToken);
        dest.writeString(twitterId);
        dest.writeString(twitterToken);
        dest.writeString(twitterSecretToken);
        dest.writeString(name);
        dest.writeString(familyName);
        dest.writeString(birthdate);
    }
}
