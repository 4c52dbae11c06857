/*
 * Manages a connection to the Wi-Fi network named ssid as an AbstractConnection that has no data
 * streams. connect checks the adapter, then either reports CONNECTED at once or moves to
 * CONNECTING, arms a 10-second timeout, registers wifiStatusReceiver and starts a scan. The
 * receiver later sets CONNECTED or reports connection loss. Entering CONNECTED cancels the
 * timeout, binds the process to the matching network and takes a high-performance Wi-Fi lock.
 * disconnect unbinds, unregisters the receiver and ends at DISCONNECTED, which releases the lock.
 */
package mobi.lanvilin.device.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper

import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

import mobi.lanvilin.device.exception.DeviceException
import mobi.lanvilin.device.logger.Logger
import mobi.lanvilin.device.logger.SourceLogger

@Suppress("UNUSED")
class WifiApConnection(
    private val context: Context,
    private val ssid: String,
    logger: Logger
) : AbstractConnection(logger) {

    /**
     * The timeout callback runs on the main thread. disableConnectionTimeout clears every pending
     * post on this handler, not just the timeout.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val sourceLogger = SourceLogger(WifiApConnection::class.java.simpleName, logger)
    /**
     * The lock is not reference counted, so a single release undoes any number of acquires made by
     * repeated CONNECTED states.
     */
    private val wifiLock = wifiManager.createWifiLock(
        WifiManager.WIFI_MODE_FULL_HIGH_PERF,
        context.packageName + WifiApConnection::class.java.simpleName + "(" + ssid + ")"
    ).apply { setReferenceCounted(false) }

    /**
     * Evaluated once, at construction, so later connect calls see the Wi-Fi state from that
     * moment.
     */
    private val isConnectedToSsid = wifiManager.connectionInfo.ssid == ssid
    var scanResultList = listOf<ScanResult>()

    override fun connect() {
        if (!wifiManager.isWifiEnabled) {
            throw DeviceException("Wi-Fi is disabled", DeviceException.DeviceError.GENERAL)
        }

        // This branch returns before the receiver is registered, so disconnect's unregister then
        // throws IllegalArgumentException, which disconnect catches.
        if (isConnectedToSsid) {
            setState(ConnectionState.State.CONNECTED)
            return
        }

        setState(ConnectionState.State.CONNECTING)
        // The timeout is armed before the scan starts, so a scan that never yields a connection
        // ends in onError after CONNECT_TIMEOUT.
        enableConnectionTimeout()

        val intentFilter = IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        context.registerReceiver(wifiStatusReceiver, intentFilter);

        val success = wifiManager.startScan()

        if (!success) {
            // A refused scan is reported at once, but the state stays CONNECTING and the timeout
            // remains armed.
            onError(
                DeviceException(
                    "Failed to scan Wi-Fi",
                    DeviceException.DeviceError.CONNECTION_LOST
                )
            )
        }
    }

    private fun connectToWiFi() {
        val results = wifiManager.scanResults
        for (result in results) {
            if (ssid != result.SSID) continue
            val conf = WifiConfiguration().apply {
                SSID = ssid
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
        }
    }

    override fun disconnect() {
        setState(ConnectionState.State.DISCONNECTING)
        disableConnectionTimeout()
        setProcessDefaultNetwork(null)
        try {
            context.unregisterReceiver(wifiStatusReceiver)
        } catch (ignore: IllegalArgumentException) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. This happens after the already-connected path of connect, or when
            // disconnect is called twice.
            ignore.printStackTrace()
        }
        setState(ConnectionState.State.DISCONNECTED)
        wifiManager.reconnect()
    }

    /**
     * This connection carries no byte streams, so both getters always return null.
     */
    override fun getInputStream(): InputStream? {
        return null
    }

    override fun getOutputStream(): OutputStream? {
        return null
    }

    private val wifiStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Read result of scan
            val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
            // Scan results are acted on only when the broadcast reports updated results. A
            // broadcast with missing or false EXTRA_RESULTS_UPDATED is ignored here.
            if (success && intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                connectToWiFi()
            }

            // The state is read after the scan handling, so it reflects any change made by
            // connectToWiFi.
            val currentState = getStateValue().state

            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                val wifiState = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE,
                    -1
                )

                //Process connection lost due to disabled Wi-Fi adapter
                if (currentState == ConnectionState.State.CONNECTED
                    && (wifiState == WifiManager.WIFI_STATE_DISABLING || wifiState == WifiManager.WIFI_STATE_DISABLED)
                ) {
                    disableConnectionTimeout()
                    onError(
                        DeviceException(
                            "Wi-Fi adapter was turned off",
                            DeviceException.DeviceError.CONNECTION_LOST
                        )
                    )
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO) ?: return

                if (ConnectivityManager.TYPE_WIFI != networkInfo.type) {
                    return
                }

                val networkState = networkInfo.state ?: return

                // The network only counts as the target when NetworkInfo.extraInfo equals ssid
                // exactly. Any other Wi-Fi network reaching CONNECTED leaves the state at
                // CONNECTING until the timeout fires.
                if (currentState == ConnectionState.State.CONNECTING
                    && networkState == NetworkInfo.State.CONNECTED
                    && ssid == networkInfo.extraInfo
                ) {
                    setState(ConnectionState.State.CONNECTED)
                } else if (currentState == ConnectionState.State.CONNECTED) {
                    // Once connected, either leaving the CONNECTED network state or switching to a
                    // network whose extraInfo differs from ssid is reported as a loss.
                    if (networkState != NetworkInfo.State.CONNECTED || ssid != networkInfo.extraInfo) {
                        //Process lost Wi-Fi connection
                        onError(
                            DeviceException(
                                "Wi-Fi connection has been lost",
                                DeviceException.DeviceError.CONNECTION_LOST
                            )
                        )
                    }
                }
            }
        }
    }

    override fun setState(state: ConnectionState.State) {
        super.setState(state)

        // The order matters: the timeout is cancelled first so it cannot fire after success. The
        // process is then bound to the network before the lock is taken.
        if (state === ConnectionState.State.CONNECTED) {
            disableConnectionTimeout()
            setProcessDefaultNetwork(this.ssid)
            wifiLock.acquire()
        } else if (state === ConnectionState.State.DISCONNECTED) {
            wifiLock.release()
        }
    }

    private fun enableConnectionTimeout() {
        // After 10 seconds with no cancel, the connection fails with a GENERAL error, whatever
        // state it is in by then.
        handler.postDelayed({
            sourceLogger.d("Connection timed-out")
            onError(
                DeviceException(
                    "Unable to connect Wi-Fi",
                    DeviceException.DeviceError.GENERAL
                )
            )
        }, CONNECT_TIMEOUT)
    }

    private fun disableConnectionTimeout() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A null ssid unbinds the process. Otherwise the first Wi-Fi network whose extraInfo equals
     * ssid is bound. The result is false when no network matches, and otherwise it is
     * bindProcessToNetwork's result.
     */
    private fun setProcessDefaultNetwork(ssid: String?): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (ssid == null) {
            return setProcessDefaultNetwork(cm, null)
        }

        val networks = cm.allNetworks
        for (n in networks) {
            val ni = cm.getNetworkInfo(n)
            if (ni != null && ni.type == ConnectivityManager.TYPE_WIFI && ni.extraInfo != null) {
                if (ni.extraInfo == ssid) {
                    return setProcessDefaultNetwork(cm, n)
                }
            }
        }
        return false
    }

    private fun setProcessDefaultNetwork(
        cm: ConnectivityManager,
        network: Network?
    ): Boolean {
        return cm.bindProcessToNetwork(network)
    }

    companion object {
        /**
         * 10 seconds, which is 10,000 ms.
         */
        private val CONNECT_TIMEOUT = TimeUnit.SECONDS.toMillis(10)
    }
}
