package mobi.lanvilin.sync.oauth;

/**
 * Told of every new token pair: after a sign-in with the signed-in user, or after a refresh.
 */
public interface OAuthTokenListener {

    void authorize(OAuthTokenEvent event, UserInfo userInfo);

    void refreshToken(OAuthTokenEvent event);
}
