package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvorix.lanvilin.synchronize.ServerURLHelper;

import java.net.InetAddress;
import java.net.URI;

/**
 * Network checks: a connected network, and whether the sync server's host can be resolved.
 */
public class NetworkHelper {

    public static boolean isNetworkConnected(Context context) {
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

    /**
     * Blocking: call it off the main thread.
     */
    public static boolean isInternetAvailable() {
        try {
            String host = URI.create(ServerURLHelper.getSyncURL()).getHost();
            return host != null && InetAddress.getByName(host) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
