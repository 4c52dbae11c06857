package com.alvorix.lanvilin.auth;

import android.content.Context;

import com.alvorix.lanvilin.synchronize.ServerURLHelper;

import mobi.lanvilin.sync.oauth.registration.RegistrationClient;

/**
 * The registration client for the sync server the app talks to, as OAuthHelper uses it.
 */
public class RegistrationClientHelper {

    public static RegistrationClient createClient(Context context) {
        return new RegistrationClient(ServerURLHelper.getURL());
    }
}
