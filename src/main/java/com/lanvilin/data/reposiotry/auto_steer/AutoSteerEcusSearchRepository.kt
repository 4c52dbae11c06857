/*
 * Scans nearby Wi-Fi networks and turns each completed scan into a list of EcuData keyed by SSID,
 * delivered through a callbackFlow. Before scanning, search fails fast with an EcuSearchException
 * when Wi-Fi or location is off. It then registers a broadcast receiver and starts a scan.
 * Receivers go into the shared registeredReceivers list and isSearching flag, which stopSearch
 * clears, so starting a new search tears down any earlier one.
 */
package com.lanvilin.data.reposiotry.auto_steer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager

import com.lanvilin.domain.entity.EcuData
import com.lanvilin.domain.repository.scan.EcusSearchRepository

import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AutoSteerEcusSearchRepository(
    private val context: Context,
) : EcusSearchRepository {

    private val wifiManager =
        context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private var isSearching = false

    private val registeredReceivers: MutableList<BroadcastReceiver> = mutableListOf()

    override fun search() = callbackFlow {
        var ownReceiver: BroadcastReceiver? = null
        try {
            withTimeout(SEARCH_TIMEOUT) {

                // Unregisters every tracked receiver, so an earlier search flow stops receiving
                // scan results.
                if (isSearching) stopSearch()

                if (!wifiManager.isWifiEnabled) {
                    trySend(Result.failure(EcuSearchException("WiFi is off")))
                    close()
                    return@withTimeout
                }

                if (!isLocationServiceEnabled()) {
                    trySend(Result.failure(EcuSearchException("Location service is not enabled")))
                    close()
                    return@withTimeout
                }

                val wifiSearchReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val isSuccess = intent.getBooleanExtra(
                            WifiManager.EXTRA_RESULTS_UPDATED,
                            false
                        )

                        // A false flag means the scan did not produce fresh results, so nothing is
                        // emitted and the old list is not resent.
                        if (!isSuccess) return

                        // Access points sharing an SSID collapse into one entry, e.g. SSIDs "A",
                        // "A", "B" give two EcuData.
                        val results = wifiManager.scanResults
                            .distinctBy { it.SSID }
                            .map { EcuData(it.SSID) }

                        val result = Result.success(results)

                        trySend(result)
                    }
                }


                val intentFilter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .apply {
                        addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    }

                context.registerReceiver(
                    wifiSearchReceiver,
                    intentFilter,
                )
                registeredReceivers.add(wifiSearchReceiver)
                // Kept so awaitClose can tell whether this flow's receiver is still registered.
                ownReceiver = wifiSearchReceiver

                val isSuccessfullyStarted = wifiManager.startScan()

                if (!isSuccessfullyStarted) {
                    trySend(Result.failure(EcuSearchException("Failed to start scan WiFi networks")))
                    // The receiver stays registered here; closing leads to awaitClose, which
                    // unregisters it.
                    close()
                }

                isSearching = true
            }
        } catch (e: Exception) {
            // Any exception thrown during setup, not only a timeout, is reported as
            // EcuSearchTimeoutException.
            trySend(Result.failure(EcuSearchTimeoutException(e)))
            close()
        }

        awaitClose {
            // Skips stopSearch when a newer search has already cleared the list, so closing an old
            // flow does not unregister the newer receiver.
            if (registeredReceivers.any { it === ownReceiver }) stopSearch()
        }
    }

    override fun stopSearch() {
        isSearching = false

        // Unregisters receivers from every search, not only the caller's.
        registeredReceivers.forEach(context::unregisterReceiver)
        registeredReceivers.clear()
    }

    private fun isLocationServiceEnabled(): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Check if the location providers are enabled
        val gpsEnabled =
            runCatching { locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) }
                .getOrDefault(false)
        // An exception from a provider query counts as that provider being disabled.
        val networkEnabled =
            runCatching { locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) }
                .getOrDefault(false)

        // Return true if either GPS or network provider is enabled
        return gpsEnabled || networkEnabled
    }

    companion object {
        /**
         * Milliseconds, passed to withTimeout.
         */
        const val SEARCH_TIMEOUT = 10_000L
    }

    class EcuSearchException(message: String) : IllegalStateException(message)
    class EcuSearchTimeoutException(cause: Exception) : IllegalStateException(cause)
}
