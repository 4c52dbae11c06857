/*
 * Static helpers for the sync server. One builds a UserProfileClient from the server URL and the
 * shared OAuth credentials. The other sends a password-reset request for an email address as a
 * plain HTTP GET and reads the first line of the reply as a ServerResponse name.
 */
package com.alvorix.lanvilin.api;

import android.content.Context;
import android.net.Uri;

import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.enums.ServerResponse;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.EnumUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.lanvilin.sync.client.UserProfileClient;

public class LanviLinApiHelper {
    private LanviLinApiHelper() {
    }

    /**
     * Built once, when the class loads, from ServerURLHelper.getSyncURL(); later changes to the
     * sync URL do not affect this constant.
     */
    private static final String RESET_PASSWORD = ServerURLHelper.getSyncURL() + "/RESTService/RESTService/RegistrationService/resetPasswordByEmail/";

    public static UserProfileClient createUserProfileClient(Context context) {
        // getInstance returns the singleton, so every client built here shares one
        // OAuthCredentials object.
        return new UserProfileClient(ServerURLHelper.getURL(), OAuthHelper.getInstance(context).getCredentials());
    }

    public static ServerResponse resetPasswordByEmail(String userEmail) {
        HttpURLConnection con = null;
        BufferedReader reader = null;
        ServerResponse response = null;
        try {
            // Uri.encode percent-escapes the address (an '@' becomes %40), so the whole email
            // stays a single path segment.
            URL url = new URL(RESET_PASSWORD + Uri.encode(userEmail));
            con = (HttpURLConnection) url.openConnection();
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            response = EnumUtils.safeValueOf(ServerResponse.class, reader.readLine());
        } catch (Exception e) {
            // A bad URL, a network failure or an HTTP error status (getInputStream throws for
            // 4xx/5xx) is only logged, and the method then returns null.
            CrashlyticsUtils.logThrowable(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }
}
