package it.ixdevex.fantaseriea.networking.dtos;

/**
 * A social account linked to the user, sent inside UserDTO's "socialConnections" on sign-up and
 * on PUT users/me/connections: the account id, its access token, its token secret (Twitter only)
 * and the provider ("type": "FACEBOOK" or "TWITTER").
 */
public class SocialConnectionDTO {

    private String id;
    private String token;
    private String secret;
    private String type;

    public SocialConnectionDTO(String id, String token, String secret, String type) {
        this.id = id;
        this.token = token;
        this.secret = secret;
        this.type = type;
    }
}
