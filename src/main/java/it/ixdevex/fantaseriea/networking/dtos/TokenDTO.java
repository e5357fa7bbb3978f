/*
 * A response carrying a token string, which the constructor leaves null; only setToken or
 * deserialization fills it.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class TokenDTO extends ResponseBaseDTO{

    private String token;

    public TokenDTO(String status, String message, int code) {
        super(status, message, code);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
