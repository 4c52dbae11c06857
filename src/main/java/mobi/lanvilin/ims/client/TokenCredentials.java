package mobi.lanvilin.ims.client;

import com.raldetia.rest.api.client.core.Credentials;

/**
 * A fixed service token sent as a Bearer Authorization header.
 */
public class TokenCredentials implements Credentials {

    private final String token;

    public TokenCredentials(String token) {
        this.token = token;
    }

    @Override
    public String getAuthorization() {
        return token != null ? "Bearer " + token : null;
    }
}
