/*
 * Carries one match entry for a challenge list: the match id, both teams' names, scores, outcomes
 * and badge URLs, plus which side is marked as the user's. Every value is a String except that
 * side, so scores are kept as text and nothing here parses them. writeToParcel and the parcel
 * constructor move the ten fields through a Parcel in one fixed sequence, which differs from the
 * public constructor's argument order.
 */
package it.ixdevex.fantaseriea.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChallengeListItem implements Parcelable {

    /**
     * Marks one side of the match; it is stored in mUserTeam and parcelled as a Serializable.
     */
    public enum UserTeam {HOME, AWAY}

    private String matchId;
    private String homeTeamName;
    private String homeTeamScore;
    private String homeTeamOutcome;
    private String awayTeamName;
    private String awayTeamScore;
    private String awayTeamOutcome;
    private UserTeam mUserTeam;
    private String homeTeamBadgeUrl;
    private String awayTeamBadgeUrl;

    /**
     * Arguments are ordered id, names, scores, user side, badge URLs, outcomes, with the home
     * value before the away value in each pair. Swapping two String arguments still compiles, so
     * callers must keep this order.
     */
    public ChallengeListItem(String matchId, String homeTeamName, String awayTeamName, String homeTeamScore, String awayTeamScore, UserTeam userTeam, String homeTeamBadgeUrl, String awayTeamBadgeUrl, String homeTeamOutcome, String awayTeamOutcome) {
        this.homeTeamName = homeTeamName;
        this.awayTeamName = awayTeamName;
        this.homeTeamScore = homeTeamScore;
        this.awayTeamScore = awayTeamScore;
        this.mUserTeam = userTeam;
        this.homeTeamBadgeUrl = homeTeamBadgeUrl;
        this.awayTeamBadgeUrl = awayTeamBadgeUrl;
        this.matchId = matchId;
        this.homeTeamOutcome = homeTeamOutcome;
        this.awayTeamOutcome = awayTeamOutcome;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public void setHomeTeamScore(String homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public void setAwayTeamScore(String awayTeamScore) {
        this.awayTeamScore = awayTeamScore;
    }

    public UserTeam getmUserTeam() {
        return mUserTeam;
    }

    public String getHomeTeamOutcome() {
        return homeTeamOutcome;
    }

    public void setHomeTeamOutcome(String homeTeamOutcome) {
        this.homeTeamOutcome = homeTeamOutcome;
    }

    public String getAwayTeamOutcome() {
        return awayTeamOutcome;
    }

    public void setAwayTeamOutcome(String awayTeamOutcome) {
        this.awayTeamOutcome = awayTeamOutcome;
    }

    public void setmUserTeam(UserTeam mUserTeam) {
        this.mUserTeam = mUserTeam;
    }

    public String getHomeTeamBadgeUrl() {
        return homeTeamBadgeUrl;
    }

    public void setHomeTeamBadgeUrl(String homeTeamBadgeUrl) {
        this.homeTeamBadgeUrl = homeTeamBadgeUrl;
    }

    public String getAwayTeamBadgeUrl() {
        return awayTeamBadgeUrl;
    }

    public void setAwayTeamBadgeUrl(String awayTeamBadgeUrl) {
        this.awayTeamBadgeUrl = awayTeamBadgeUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order home name, home score, away name, away score, user side,
     * badge URLs, match id, outcomes. The parcel constructor reads in exactly this order, so any
     * field that is added or moved must change in both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeTeamName);
        dest.writeString(homeTeamScore);
        dest.writeString(awayTeamName);
        dest.writeString(awayTeamScore);
        // The enum goes in as a Serializable and is cast back to UserTeam when read.
        dest.writeSerializable(mUserTeam);
        dest.writeString(homeTeamBadgeUrl);
        dest.writeString(awayTeamBadgeUrl);
        dest.writeString(matchId);
        dest.writeString(homeTeamOutcome);
        dest.writeString(awayTeamOutcome);
    }

    /**
     * Declared as Creator<Parcelable> rather than Creator<ChallengeListItem> so ChallengeListGroup
     * can pass it to readTypedList for its List<Parcelable>. The methods still return
     * ChallengeListItem instances.
     */
    public static final Creator<Parcelable> CREATOR = new Creator<Parcelable>() {
        @Override
        public ChallengeListItem createFromParcel(Parcel in) {
            return new ChallengeListItem(in);
        }

        @Override
        public ChallengeListItem[] newArray(int size) {
            return new ChallengeListItem[size];
        }
    };

    protected ChallengeListItem(Parcel in) {
        homeTeamName = in.readString();
        homeTeamScore = in.readString();
        awayTeamName = in.readString();
        awayTeamScore = in.readString();
        mUserTeam = (UserTeam) in.readSerializable();
        homeTeamBadgeUrl = in.readString();
        awayTeamBadgeUrl = in.readString();
        matchId = in.readString();
        homeTeamOutcome = in.readString();
        awayTeamOutcome = in.readString();
    }


}
