/*
 * Reports whether the active network is Ethernet. The check is READY when ConnectivityManager's
 * active network has type TYPE_ETHERNET, and ERROR otherwise, including when there is no active
 * network at all. It is evaluated once at start and again on each later connectivity broadcast,
 * until stopCheck unregisters the receiver. A notification is sent only when the status code
 * actually changes.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

public class CheckEthernetConnected extends StatusCheck {

    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered at registration is skipped, because startCheck
            // already calls check right after registering.
            if (!isInitialStickyBroadcast()) {
                check();
            }
        }
    };

    public CheckEthernetConnected(Context context) {
        // Both the receiver registration and the system service are tied to the application
        // context, not to the context passed in.
        this.context = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void startCheck() {
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        check();
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        context.unregisterReceiver(connectivityReceiver);
    }

    private void check() {
        boolean isConnected = false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                isConnected = true;
            }
        }

        // Comparing with the current code suppresses repeats. For example, two broadcasts while
        // Ethernet stays active send one READY notification, and the second broadcast changes
        // nothing.
        if (isConnected && getStatusCode() != StatusCode.READY) {
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return context.getString(R.string.gps_status_check_ethernet_connected_ready);
                }
            });
        } else if (!isConnected && getStatusCode() != StatusCode.ERROR) {
            updateAndNotify(StatusCode.ERROR, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_ethernet_connected_error));
                }
            });
        }
    }

}
