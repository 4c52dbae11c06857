/*
 * Obtains and renews OAuth2 access tokens for the sync server and supplies them as the
 * Authorization header value. authorize signs in with a password or social grant, and refresh
 * trades the refresh token; each falls back to the other when its own inputs are missing. Both
 * build a request with tokenMethod and then call requestToken, which stores the new tokens before
 * the listeners are told. The two token fields are the only state that changes after build, and
 * both entry points are synchronized on this instance.
 */
package mobi.lanvilin.sync.oauth;

import com.raldetia.json.exception.JsonException;
import com.raldetia.rest.api.client.core.Credentials;
import com.raldetia.rest.api.client.core.DefaultClient;
import com.raldetia.rest.api.client.core.RestApiMethod;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth2 tokens for the sync server, got from url + "/oauth/token" by password, social token or
 * refresh token grant. Clients send the access token as a Bearer Authorization header.
 */
public class OAuthCredentials implements Credentials {

    private static final String TOKEN_CONTROLLER = "oauth";
    private static final String TOKEN_METHOD = "token";

    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private final String url;
    private final String username;
    private final String password;
    private final SocialType socialType;
    private final String socialToken;
    /**
     * Volatile because getAuthorization and the getters read these without the lock that authorize
     * and refresh hold while writing them. accessToken stays null until the first successful token
     * request.
     */
    private volatile String accessToken;
    private volatile String refreshToken;
    /**
     * CopyOnWriteArrayList lets a listener be added or removed while authorize or refresh loops
     * over the list; the loop runs over the list as it was when it began.
     */
    private final List<OAuthTokenListener> listeners = new CopyOnWriteArrayList<>();

    private OAuthCredentials(Builder builder) {
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
        redirectUri = builder.redirectUri;
        url = builder.url;
        username = builder.username;
        password = builder.password;
        socialType = builder.socialType;
        socialToken = builder.socialToken;
        // Only refreshToken is seeded from the builder, so a stored refresh token lets refresh
        // work without a password, while accessToken starts null.
        refreshToken = builder.refreshToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void addListener(OAuthTokenListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OAuthTokenListener listener) {
        listeners.remove(listener);
    }

    /**
     * Signs in with the password or the social token given to the builder; with neither, falls
     * back to a refresh. A refused sign-in is an HttpException with the server's status (401).
     */
    public synchronized void authorize() throws IOException, HttpException {
        RestApiMethod method = tokenMethod();
        // The password grant wins when both a password and a social token were given. Each pair
        // counts only when both of its halves are non-null.
        if (username != null && password != null) {
            method.putParam("grant_type", "password");
            method.putParam("username", username);
            method.putParam("password", password);
        } else if (socialType != null && socialToken != null) {
            method.putParam("grant_type", "social");
            method.putParam("social_type", socialType.name());
            method.putParam("token", socialToken);
        } else {
            // This cannot loop. refresh calls back into authorize only when a password or social
            // pair exists, which this branch has ruled out, so with no refresh token refresh
            // throws the 401 instead.
            refresh();
            return;
        }
        // requestToken has already stored the new tokens by the time the listeners below run, so
        // getAccessToken inside a listener sees them.
        JSONObject response = requestToken(method);
        // Listeners get an empty UserInfo when the response has no user object.
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject user = response.optJSONObject("user");
            if (user != null) {
                userInfo.settingFromJson(user);
            }
        } catch (JsonException e) {
            throw new IOException("bad user in token response", e);
        }
        OAuthTokenEvent event = new OAuthTokenEvent(accessToken, refreshToken);
        for (OAuthTokenListener listener : listeners) {
            listener.authorize(event, userInfo);
        }
    }

    /**
     * Swaps the refresh token for a new pair. Without a refresh token this signs in again when a
     * password or social token is known, and otherwise fails as unauthorized.
     */
    public synchronized void refresh() throws IOException, HttpException {
        if (refreshToken == null) {
            if ((username != null && password != null) || (socialType != null && socialToken != null)) {
                // Java monitors are reentrant, so calling the synchronized authorize while holding
                // this lock does not block.
                authorize();
                return;
            }
            throw new HttpException("no refresh token", 401);
        }
        RestApiMethod method = tokenMethod();
        method.putParam("grant_type", "refresh_token");
        method.putParam("refresh_token", refreshToken);
        // Only the token fields of the response are used here. Listeners are told through
        // refreshToken rather than authorize, with no UserInfo.
        requestToken(method);
        OAuthTokenEvent event = new OAuthTokenEvent(accessToken, refreshToken);
        for (OAuthTokenListener listener : listeners) {
            listener.refreshToken(event);
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getAuthorization() {
        // Reading the volatile field once keeps the null check and the header on the same token,
        // for example "Bearer abc" for the token abc, even if a refresh runs meanwhile.
        String token = accessToken;
        return token != null ? "Bearer " + token : null;
    }

    private RestApiMethod tokenMethod() {
        // Every grant carries the client id, secret and redirect uri; the callers add the
        // grant-specific params afterwards.
        RestApiMethod method = new RestApiMethod(TOKEN_METHOD, RestApiMethod.Type.POST);
        method.putParam("client_id", clientId);
        method.putParam("client_secret", clientSecret);
        method.putParam("redirect_uri", redirectUri);
        return method;
    }

    private JSONObject requestToken(RestApiMethod method) throws IOException, HttpException {
        String body = new DefaultClient(url, TOKEN_CONTROLLER).execute(method).getString();
        try {
            JSONObject response = new JSONObject(body);
            // A body that is not JSON or lacks access_token throws before either token field is
            // assigned, so both stay as they were, and it becomes an IOException whose message
            // includes the body.
            accessToken = response.getString("access_token");
            // a response without a new refresh token keeps the old one
            refreshToken = response.optString("refresh_token", refreshToken);
            return response;
        } catch (JSONException e) {
            throw new IOException("bad token response: " + body, e);
        }
    }

    /**
     * One account offered when a social token matches several accounts.
     */
    public static class OAuthUser {

        private final String name;
        private final String uri;

        public OAuthUser(String name, String uri) {
            this.name = name;
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public String getUri() {
            return uri;
        }
    }

    public static class Builder {

        private String clientId;
        private String clientSecret;
        private String redirectUri;
        private String url;
        private String username;
        private String password;
        private SocialType socialType;
        private String socialToken;
        private String refreshToken;

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder clientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder redirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder socialAuthorization(SocialType socialType, String token) {
            this.socialType = socialType;
            this.socialToken = token;
            return this;
        }

        public Builder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        /**
         * The built object copies the builder's values, so later builder calls do not change it.
         */
        public OAuthCredentials build() {
            return new OAuthCredentials(this);
        }
    }
}
