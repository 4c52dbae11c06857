/*
 * Checks that Google Play services is usable on the device and returns false otherwise. On failure
 * it also logs the status code and bundled library version as an analytics event.
 */
package com.alvorix.lanvilin.utils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;

import kotlin.Pair;

public class GooglePlayServicesUtils {

    public static boolean checkGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int status = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            // Only user-resolvable statuses get the platform error dialog, but the event below is
            // logged and false returned for every non-SUCCESS status.
            if(apiAvailability.isUserResolvableError(status)) {
                // Request code handed to the error dialog; the dialog's result reaches the
                // activity's onActivityResult under 2404.
                final int GooglePlayServicesRequestCode = 2404;
                apiAvailability.getErrorDialog(activity, status, GooglePlayServicesRequestCode).show();
            }
            AppboyHelper.logParamEventsWithFirebase(activity,
                    "Lib error",
                    new Pair<>("Lib name", "Google Play services"),
                    new Pair<>("Lib version", activity.getResources().getInteger(R.integer.google_play_services_version)),
                    new Pair<>("Lib error code", String.valueOf(status))
            );
            return false;
        }
        return true;
    }
}
