/*
 * Reports throwables to Firebase Crashlytics in every build, and adds Logcat or stack-trace output
 * only when BuildConfig.DEBUG is true.
 */
package com.alvorix.lanvilin.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alvorix.lanvilin.BuildConfig;

public class CrashlyticsUtils {

    /**
     * Print stack trace in debug build and record throwable in Crashlytics
     */
    public static void logThrowable(Throwable t) {
        if (BuildConfig.DEBUG) {
            t.printStackTrace();
        }
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg, t);
        }
        // Stores msg under the key tag before recording, so the report carries it; a later call
        // with the same tag replaces the value.
        FirebaseCrashlytics.getInstance().setCustomKey(tag, msg);
        logThrowable(t);
    }
}
