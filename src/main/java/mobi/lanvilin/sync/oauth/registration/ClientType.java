package mobi.lanvilin.sync.oauth.registration;

/**
 * The application an account is registered from.
 */
public enum ClientType {
    LANVILIN
}
