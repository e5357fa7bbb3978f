package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

/**
 * The user account as the server sends it (GET users/me) and as the app sends it to sign in
 * (POST auth/token), register (POST users), ask for a password reset (POST auth/forgot) and update
 * the profile or the social links (PUT users/me, PUT users/me/connections). Each request fills
 * only its own fields; Gson leaves the null ones out of the body.
 *
 * The 16 constructor slots are positional, so their order is the contract with RESTAuthManager
 * and RESTUserManager: 1 id, 2 firstName, 3 lastName, 4 username, 5 password, 6 email, 7 mobile,
 * 8 facebookId, 9 facebookToken, 10 twitterId, 11 twitterToken, 12 twitterSecret, 13 teamId,
 * 14 favouriteTeam, 15 socialConnections, 16 consensusOutline. Slots 4 to 12 follow the sign-in
 * and sign-up calls, which are the ones that fill them; updateUserInfo's callers put only the
 * password (slot 5) and the e-mail (slot 6) there.
 */
public class UserDTO {

    private String id;
    private String firstName;
    private String lastName;
    private String username;
    private String password;
    private String email;
    private String mobile;
    private String facebookId;
    private String facebookToken;
    private String twitterId;
    private String twitterToken;
    private String twitterSecret;
    /**
     * Id of the user's fantasy team, once one is created.
     */
    private String teamId;
    /**
     * Code of the user's favourite real club (a DreamTeam tid).
     */
    private String favouriteTeam;
    private List<SocialConnectionDTO> socialConnections;
    /**
     * Consent to profiling for marketing; stored locally as User.profilingConsensus.
     */
    private Boolean consensusOutline;

    public UserDTO(String id, String firstName, String lastName, String username, String password,
                   String email, String mobile, String facebookId, String facebookToken,
                   String twitterId, String twitterToken, String twitterSecret, String teamId,
                   String favouriteTeam, List<SocialConnectionDTO> socialConnections,
                   Boolean consensusOutline) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.password = password;
        this.email = email;
        this.mobile = mobile;
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;
        this.twitterId = twitterId;
        this.twitterToken = twitterToken;
        this.twitterSecret = twitterSecret;
        this.teamId = teamId;
        this.favouriteTeam = favouriteTeam;
        this.socialConnections = socialConnections;
        this.consensusOutline = consensusOutline;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getFavouriteTeam() {
        return favouriteTeam;
    }

    public Boolean isConsensusOutline() {
        return consensusOutline;
    }
}
