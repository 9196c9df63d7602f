package cz.talsator.massdkandroid.rest.model;

/**
 * Response of the login calls, holding the tokens that are saved for the session.
 */
public class LoginResponse {
    /**
     * Getters only; a token missing from the response stays null.
     */
    private String tokenType;
    private String accessToken;
    private String refreshToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
