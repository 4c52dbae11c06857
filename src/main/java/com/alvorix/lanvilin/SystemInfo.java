/*
 * Builds a plain-text block of device and app facts that can be appended to other text. It starts
 * with blank lines and a dashed separator so it stands apart from what comes before it.
 */
package com.alvorix.lanvilin;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Device and app facts appended to feedback mails and crash reports.
 */
public final class SystemInfo {

    private SystemInfo() {
    }

    /**
     * Each value takes one line, in this order: app id with version name and code, maker and
     * model, Android release with API level, default locale, then login.
     */
    public static String getInfo(Context context) {
        StringBuilder info = new StringBuilder("\n\n----------\n");
        info.append("App: ").append(BuildConfig.APPLICATION_ID)
                .append(' ').append(BuildConfig.VERSION_NAME)
                .append(" (").append(BuildConfig.VERSION_CODE).append(")\n");
        info.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        info.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        info.append("Locale: ").append(Locale.getDefault()).append('\n');
        // The login line is added only for a non-null context. When no login is stored, the line
        // holds empty text.
        if (context != null) {
            info.append("Login: ").append(lanviLinSettings.getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LOGIN, "")).append('\n');
        }
        return info.toString();
    }
}
