/*
 * Immutable pair of access and refresh tokens from one token response, both set once in the
 * constructor and handed to an OAuthTokenListener on sign-in or refresh.
 */
package mobi.lanvilin.sync.oauth;

/**
 * The token pair a token request returned.
 */
public class OAuthTokenEvent {

    private final String accessToken;
    private final String refreshToken;

    public OAuthTokenEvent(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
