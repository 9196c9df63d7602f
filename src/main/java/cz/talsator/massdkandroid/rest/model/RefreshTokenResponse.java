/*
 * Access token and its type, returned when refreshJoyToken exchanges a refresh token.
 */
package cz.talsator.massdkandroid.rest.model;

public class RefreshTokenResponse {
    private String accessToken;
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
