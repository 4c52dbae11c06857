/*
 * Reports whether the device currently has an active network that is connected. Any missing piece
 * gives false: a null context, no connectivity service, or no active network.
 */
package com.alvorix.lanvilin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public final class Connectivity {

    private Connectivity() {
    }

    /**
     * Only the active network counts, so a network that exists but is not connected still gives
     * false.
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
