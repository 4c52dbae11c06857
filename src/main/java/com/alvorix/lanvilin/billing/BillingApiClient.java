package com.alvorix.lanvilin.billing;

import android.content.Context;

import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import mobi.lanvilin.sync.billingsdk.BillingAPI;

/**
 * Builds the billing REST client for the signed-in user. Without a stored token, or when the
 * server cannot be reached to refresh it, there is no client (null).
 */
public final class BillingApiClient {

    private BillingApiClient() {
    }

    public static BillingAPI getClient(Context context) {
        if (!lanviLinSettings.isAccessTokenExist()) {
            return null;
        }
        try {
            return new BillingAPI(ServerURLHelper.getURL(), OAuthHelper.getInstance(context).getCredentials());
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            return null;
        }
    }
}
