/*
 * Reports whether Wi-Fi is usable by combining two sources. One is Wi-Fi enable-state broadcasts,
 * received between startCheck and stopCheck. The other is a callback for Wi-Fi transport networks,
 * registered in the constructor and removed only in clear, which records a WifiNetworkState. check
 * reads that state together with the adapter's enabled flag and, through reflection, whether the
 * hotspot is on. check is synchronized on the instance, and the network callbacks change the state
 * under the same lock before calling it, so the two sources never evaluate at the same time.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CheckWifiOn extends StatusCheck {

    private final Context context;
    private final WifiManager wifiManager;
    /**
     * Set in startMonitoringWifiConnectivity and needed later by stopMonitoringWifiConnectivity.
     */
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast()) {
                check();
            }
        }
    };

    /**
     * Written by the network callbacks and by check when the adapter is found disabled; read only
     * inside check under the instance lock.
     */
    private WifiNetworkState currentWifiNetworkState = WifiNetworkState.UNKNOWN;

    public CheckWifiOn(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Network monitoring begins at construction, unlike the broadcast receiver, so network
        // loss and return are recorded even while the check is stopped.
        startMonitoringWifiConnectivity();
    }

    @Override
    public void clear() {
        super.clear();
        // Undoes the network callback registration made in the constructor.
        stopMonitoringWifiConnectivity();
    }

    @Override
    public void startCheck() {
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        check();
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        context.unregisterReceiver(wifiReceiver);
    }

    private synchronized void check() {
        boolean isApOn = false;
        try {
            // getDeclaredMethod finds only methods declared on the exact runtime class. Any lookup
            // or invocation failure is caught and leaves isApOn false, so the hotspot is treated
            // as off.
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            isApOn = (Boolean) method.invoke(wifiManager);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException e) {
            e.printStackTrace();
        }

        // A lost Wi-Fi network overrides the adapter flags, and the ERROR is sent again on every
        // check while the state stays LOST.
        if (currentWifiNetworkState == WifiNetworkState.LOST) {
            updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return context.getString(R.string.gps_status_check_wifi_on_lost);
                }

                @Override
                public String getActionDescription(Context context) {
                    return context.getString(R.string.gps_status_check_wifi_on_lost_action);
                }
            });
        } else if (((!wifiManager.isWifiEnabled() && !isApOn) || (getStatusCode() == StatusCode.READY)) &&
                (currentWifiNetworkState != WifiNetworkState.RESTORED)) {
            // This branch is reached when the adapter and hotspot are both off, or when the status
            // is already READY, unless the network was restored. Only a disabled adapter together
            // with a status that is not already ERROR sends a notification. For example, READY
            // with Wi-Fi still enabled sends nothing and stays READY, and a second broadcast while
            // Wi-Fi is off does not repeat the ERROR.
            if ((!wifiManager.isWifiEnabled()) && (getStatusCode() != StatusCode.ERROR)) {
                currentWifiNetworkState = WifiNetworkState.UNKNOWN;
                updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                    @Override
                    public String getDescription(Context context) {
                        return context.getString(R.string.gps_status_check_wifi_on_error);
                    }

                    @Override
                    public String getActionDescription(Context context) {
                        return context.getString(R.string.select_wifi_device_enable_wifi);
                    }

                    @Override
                    public void performAction(Context context) {
                        wifiManager.setWifiEnabled(true);
                    }
                });
            }
        } else {
            // This branch is reached when the network state is RESTORED, whatever the adapter
            // flags, or when the status is not yet READY and either the adapter or the hotspot is
            // on.
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return context.getString(R.string.gps_status_check_wifi_on_ready);
                }
            });
        }
    }

    private void startMonitoringWifiConnectivity() {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only networks with Wi-Fi transport trigger the callbacks below.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);

                // A network that comes back after being lost is marked as restored
                synchronized (CheckWifiOn.this) {
                    // For example, onLost followed by onAvailable gives RESTORED, which makes
                    // check report READY at once. A first onAvailable from UNKNOWN gives
                    // AVAILABLE, and check then falls back to the adapter flags.
                    currentWifiNetworkState = (currentWifiNetworkState == WifiNetworkState.LOST) ?
                            WifiNetworkState.RESTORED :
                            WifiNetworkState.AVAILABLE;
                    check();
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                synchronized (CheckWifiOn.this) {
                    // From now on every check reports the lost-network ERROR until onAvailable
                    // changes the state.
                    currentWifiNetworkState = WifiNetworkState.LOST;
                    check();
                }
            }
        };

        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    private void stopMonitoringWifiConnectivity() {
        // Relies on the connectivityManager and networkCallback fields that the constructor filled
        // in through startMonitoringWifiConnectivity.
        connectivityManager.unregisterNetworkCallback(networkCallback);
        networkCallback = null;
    }

    private enum WifiNetworkState {
        UNKNOWN,
        AVAILABLE,
        LOST,
        RESTORED
    }

}
