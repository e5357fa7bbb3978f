package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The signed-in user, kept on the device: the row with is_me set (queried as
 * where("is_me = ?", true)). It holds the bearer token every authenticated request sends, the
 * profile, the fantasy team, the favourite club and the two wallet balances. Sign-in and sign-up
 * create it, RESTUserManager.fetchMe refreshes it, StorageUtils.clearData deletes it on logout.
 */
@Table(name = "users", id = "_id")
public class User extends Model {

    @Column(name = "access_token")
    public String accessToken;

    /**
     * The server's id of the user (the username until the server's id is known).
     */
    @Column(name = "uid")
    public String uid;

    @Column(name = "username")
    public String username;

    @Column(name = "email")
    public String email;

    @Column(name = "mobile_phone")
    public String mobilePhone;

    @Column(name = "first_name")
    public String firstName;

    @Column(name = "last_name")
    public String lastName;

    @Column(name = "birthday")
    public String birthday;

    /**
     * ISO 8601 date-time of the local sign-up.
     */
    @Column(name = "created")
    public String created;

    /**
     * Marks the row of the signed-in user.
     */
    @Column(name = "is_me")
    public boolean isMe;

    /**
     * The user's fantasy team; null until one is created.
     */
    @Column(name = "team")
    public Team team;

    /**
     * tid of the favourite real club (a DreamTeam row).
     */
    @Column(name = "dream_team_id")
    public String dreamTeamId;

    /**
     * Balances are kept as the text the server sends; callers parse them when they compute.
     */
    @Column(name = "timcoin_balance")
    public String timcoinBalance;

    @Column(name = "fantabit_balance")
    public String fantabitBalance;

    @Column(name = "profiling_consensus")
    public boolean profilingConsensus;

    public User() {
        super();
    }
}
