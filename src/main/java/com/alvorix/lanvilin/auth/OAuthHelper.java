/*
 * Holds the app's OAuth credentials as a lazily created singleton and keeps tokens in the private
 * "tokens" SharedPreferences file. Either authorize overload builds new credentials for the server
 * URL captured at construction, attaches the shared token listener, and runs authorization. The
 * listener stores each new token pair; on a successful login it also copies the user's profile
 * into lanviLinSettings. When no credentials are in memory, getCredentials rebuilds them from the
 * stored refresh token. resetInstance drops the singleton, so the next getInstance reads the
 * preferences and the server URL again.
 */
package com.alvorix.lanvilin.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.oauth.OAuthCredentials;
import mobi.lanvilin.sync.oauth.OAuthTokenEvent;
import mobi.lanvilin.sync.oauth.OAuthTokenListener;
import mobi.lanvilin.sync.oauth.SocialType;
import mobi.lanvilin.sync.oauth.UserInfo;

import org.json.JSONException;

public class OAuthHelper {

    public static final String TOKENS_PREF = "tokens";
    public static final String REFRESH_TOKEN_KEY = "refreshToken";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    private static OAuthHelper instance;

    private SharedPreferences tokenPreferences;

    private String serverUrl;

    private OAuthCredentials credentials;

    private OAuthHelper(Context context) {
        tokenPreferences = context.getSharedPreferences(TOKENS_PREF, Context.MODE_PRIVATE);
        // Fixed for the life of this instance; only resetInstance followed by getInstance picks up
        // a new URL.
        serverUrl = ServerURLHelper.getURL();
    }

    public static OAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OAuthHelper(context);
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Replaces any previous credentials before authorizing, so the field holds the new object even
     * if authorize() throws. The listener is attached first so that the tokens from this call are
     * saved.
     */
    public void authorize(String username, String password) throws IOException, HttpException, JSONException {
        credentials = OAuthCredentials
                .builder()
                .clientId("YOUR_CLIENT_ID")
                .clientSecret("YOUR_CLIENT_SECRET")
                .redirectUri("redirect.example")
                .url(serverUrl)
                .username(username)
                .password(password)
                .build();
        credentials.addListener(tokenListener);
        credentials.authorize();
    }

    public void authorize(SocialType socialType, String token) throws IOException, HttpException, JSONException {
        credentials = OAuthCredentials
                .builder()
                .clientId("YOUR_CLIENT_ID")
                .clientSecret("YOUR_CLIENT_SECRET")
                .redirectUri("redirect.example")
                .url(serverUrl)
                .socialAuthorization(socialType, token)
                .build();
        credentials.addListener(tokenListener);
        credentials.authorize();
    }

    private OAuthTokenListener tokenListener = new OAuthTokenListener() {
        @Override
        public void authorize(OAuthTokenEvent event, UserInfo userInfo) {
            Log.d("OAUTH", "authorize");
            // Events without a refresh token are ignored entirely: no tokens are saved and no
            // profile fields are copied.
            if (event.getRefreshToken() != null && !event.getRefreshToken().isEmpty()) {
                // apply() writes to disk asynchronously, but the in-memory preferences see the new
                // values at once.
                tokenPreferences.edit()
                        .putString(REFRESH_TOKEN_KEY, event.getRefreshToken())
                        .putString(ACCESS_TOKEN_KEY, event.getAccessToken())
                        .apply();
                lanviLinSettings.setLogin(userInfo.getLogin());
                lanviLinSettings.setFirstName(userInfo.getFirstName());
                lanviLinSettings.setLastName(userInfo.getLastName());
                lanviLinSettings.setEmail(userInfo.getEmail());
                lanviLinSettings.setUserUri(userInfo.getUri());
                AppboyHelper.authUser(lanviLinApplication.getInstance(), userInfo.getEmail());
            }
        }

        @Override
        public void refreshToken(OAuthTokenEvent event) {
            Log.d("OAUTH", "refreshToken");
            // An empty or null refresh token leaves both stored tokens unchanged, even if the
            // event carries a new access token.
            if (event.getRefreshToken() != null && !event.getRefreshToken().isEmpty()) {
                tokenPreferences.edit()
                        .putString(ACCESS_TOKEN_KEY, event.getAccessToken())
                        .putString(REFRESH_TOKEN_KEY, event.getRefreshToken())
                        .apply();
            }
        }
    };

    public OAuthCredentials getCredentials() {
        // After a restart nothing is in memory, so the credentials are rebuilt from the persisted
        // refresh token, which is null if no login ever stored one.
        if (credentials == null) {
            credentials = OAuthCredentials
                    .builder()
                    .clientId("YOUR_CLIENT_ID")
                    .clientSecret("YOUR_CLIENT_SECRET")
                    .redirectUri("redirect.example")
                    .url(serverUrl)
                    .refreshToken(getRefreshToken())
                    .build();
            credentials.addListener(tokenListener);
        }
        return credentials;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getRefreshToken() {
        return tokenPreferences.getString(REFRESH_TOKEN_KEY, null);
    }

}
