package mobi.lanvilin.sync.oauth;

/**
 * Social account providers whose token the server accepts for sign-in.
 */
public enum SocialType {
    GOOGLE,
    FACEBOOK
}
