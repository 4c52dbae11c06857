/*
 * Wraps the base REST client with OAuth credentials. The constructor chain resolves the server
 * address and attaches the credentials. Unless told not to, it also gets a token up front, by
 * refreshing when a refresh token exists and by authorizing otherwise. Every request goes through
 * execute, which on a 401 refreshes the credentials and resends the same method once. The
 * credentials object is held here and also handed to the base client, so a refresh done here is
 * what later requests rely on. The two-argument execute adds a content-type check on top of that
 * retry.
 */
package mobi.lanvilin.client.oauth;

import com.raldetia.rest.api.client.core.DefaultClient;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.core.RestApiResponse;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.client.util.ServerProperties;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

public class OAuthClient extends DefaultClient {

    private OAuthCredentials credentials;

    public OAuthClient(String controllerContextName, OAuthCredentials credentials) throws IOException, HttpException {
        this(ServerProperties.url(), controllerContextName, credentials);
    }

    public OAuthClient(String server, String controllerContextName, OAuthCredentials credentials) throws IOException, HttpException {
        this(server, controllerContextName, credentials, true);
    }

    /**
     * With authorize false no token is asked for here; the first 401 refreshes it.
     */
    public OAuthClient(String server, String controllerContextName, OAuthCredentials credentials, boolean authorize) throws IOException, HttpException {
        super(server + ServerProperties.contextRoot(), controllerContextName);
        this.credentials = credentials;
        setCredentials(credentials);
        if (!authorize) {
            return;
        }
        try {
            if (credentials.getRefreshToken() != null) {
                credentials.refresh();
            } else {
                credentials.authorize();
            }
        } catch (HttpException e) {
            // A 401 triggers one refresh, and only if a refresh token exists at this point. Any
            // other error, or a 401 with no refresh token, reaches the caller.
            if (e.getErrorCode() == 401 && credentials.getRefreshToken() != null) {
                credentials.refresh();
            } else {
                throw e;
            }
        }
    }

    @Override
    public RestApiResponse execute(RestApiMethod method) throws IOException, HttpException {
        RestApiResponse response;
        try {
            response = super.execute(method);
        } catch (HttpException e) {
            if (e.getErrorCode() == 401) {
                credentials.refresh();
                // This is the only retry: if the resent method fails again, with a 401 or anything
                // else, the error reaches the caller.
                response = super.execute(method);
            } else {
                throw e;
            }
        }
        return response;
    }

    public RestApiResponse execute(RestApiMethod method, String expectedContentType) throws IOException, HttpException {
        RestApiResponse response = execute(method);
        // This is a substring match, so "application/json; charset=UTF-8" passes an expected
        // "application/json".
        if (!response.getContentType().contains(expectedContentType)) {
            throw new IllegalContentTypeException(response, expectedContentType);
        }
        return response;
    }
}
