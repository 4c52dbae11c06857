/*
 * Drives the autosteer device picker. It reads the stored autosteer settings, then either checks
 * for a wired Ethernet network or starts a Wi-Fi scan, and pushes list, scan-state and failure
 * data to the view. Scan results arrive through a broadcast receiver and are reduced to one entry
 * per SSID. The stored device is then removed and the rest is filtered by the chosen connection
 * type before reaching the view. The caller must register the receivers and later unregister them,
 * and must set context before any message is built; picking an SSID saves the choice and leaves
 * the screen.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.device_connection.isLocationServiceEnabled
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectAutosteerView
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanDetails
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationService

class SelectAutosteerPresenterImpl : BasePresenter<SelectAutosteerView>(),
        SelectAutosteerPresenter {

    /**
     * Used for string lookups in failure messages; it must be set before checkPrefsAndStart or a
     * scan result builds one, or the lateinit access throws.
     */
    lateinit var context: Context

    private val wifiManager: WifiManager by lazy {
        lanviLinApplication.getInstance().applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    private val connectivityManager: ConnectivityManager by lazy {
        lanviLinApplication.getInstance().applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Type last saved in settings and passed to the view; null until readPrefs runs.
     */
    private var currentConnectionType: AutosteerDeviceConnectionType? = null
    /**
     * Type currently being browsed, set by setTempConnectionType and saved only when a device is
     * picked; both receivers check it to decide whether to react.
     */
    private var connectionType: AutosteerDeviceConnectionType = AutosteerDeviceConnectionType.WI_FI
    private var deviceSsid: String? = null
    private var isAutosteerEnabled: Boolean = false
    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Wi-Fi events are ignored while Ethernet is being browsed.
            if (connectionType == AutosteerDeviceConnectionType.WI_FI || connectionType ==AutosteerDeviceConnectionType.WI_FI_ROUTER) {
                when (intent.action) {
                    // Turning Wi-Fi on or off reruns the whole check, which either starts a scan
                    // or shows the Wi-Fi-off card.
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> checkPrefsAndStart()
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                        val scanResults: MutableList<ScanResult> = wifiManager.scanResults
                        val filterResults = filterScanResult(scanResults)
                        val filteredScanResults: MutableList<ScanResult> = ArrayList()
                        filterResults.forEach { scanResult ->
                            if (isAutosteerEnabled) {
                                // When autosteer is already enabled, the stored device's SSID is
                                // left out, so only other devices are offered.
                                val isDeviceSsid = scanResult.SSID == lanviLinSettings.getAutosteerSsid()
                                if (!isDeviceSsid) {
                                    filteredScanResults.add(scanResult)
                                }
                            } else {
                                filteredScanResults.add(scanResult)
                            }
                        }
                        updateScanResults(filteredScanResults)
                    }
                }
            }
        }
    }

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Network changes matter only in Ethernet mode, where they recheck whether a wired
            // link is active.
            if (connectionType == AutosteerDeviceConnectionType.ETHERNET && ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                checkPrefsAndStart()
            }
        }
    }

    /**
     * Switching type reloads settings and restarts detection for the new type at once.
     */
    override fun setTempConnectionType(type: AutosteerDeviceConnectionType) {
        connectionType = type
        checkPrefsAndStart()
    }

    private fun checkPrefsAndStart() {
        readPrefs()
        // pass the stored connection type to the view
        currentConnectionType?.let { mvpView?.setConnectionType(it) }
        if (connectionType == AutosteerDeviceConnectionType.ETHERNET) {
            // With no active network, or with an active network that is not Ethernet, the same
            // not-connected card is shown.
            connectivityManager.activeNetworkInfo?.let { networkInfo ->
                if (networkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                    // A wired link offers one fixed row named DEFAULT_ECU_NAME instead of scan
                    // results.
                    mvpView?.updateAdapter(arrayListOf(DEFAULT_ECU_NAME), ScanData(false, true), null)
                } else {
                    sendNoEthernetConnectionData()
                }
            } ?: sendNoEthernetConnectionData()
        } else {
            startScan()
        }
        // The provider status is shown only when settings say autosteer is enabled.
        if (isAutosteerEnabled) {
            mvpView?.showProviderStatus(true)
        }
    }

    private fun startScan() {
        // Both Wi-Fi and location services must be on. Wi-Fi is checked first, so with both off
        // the Wi-Fi card is shown.
        if (isWifiOn() && isLocationServiceEnabled()) {
            // Results come back later through SCAN_RESULTS_AVAILABLE_ACTION; until then the view
            // gets an empty list with the progress wheel running.
            wifiManager.startScan()
            mvpView?.updateAdapter(ArrayList(), ScanData(true, true), null)
        } else if (!isWifiOn()) {
            mvpView?.updateAdapter(
                ArrayList(), ScanData(false, false), FailedScanDetails(
                    R.drawable.ic_wifi_off_96dp,
                    context.getString(R.string.lp_device_wifi_is_off),
                    context.getString(R.string.common_settings),
                    { mvpView?.openWirelessSettings() }
                )
            )
        } else if (!isLocationServiceEnabled()) {
            // Reached only with Wi-Fi on and location off.
            mvpView?.updateAdapter(
                ArrayList(), ScanData(false, false), FailedScanDetails(
                    R.drawable.ic_wifi_off_96dp,
                    context.getString(R.string.select_wifi_device_gps_not_enabled),
                    context.getString(R.string.common_settings),
                    {
                        mvpView?.openLocationSourceSettings()
                    }
                )
            )
        }
    }

    private fun sendNoEthernetConnectionData() {
        mvpView?.updateAdapter(
            ArrayList(), ScanData(false, false), FailedScanDetails(
                R.drawable.ic_ethernet_not_connected_96dp,
                context.getString(R.string.gps_status_check_ethernet_connected_error),
                context.getString(R.string.common_settings),
                { mvpView?.openNetworkSettings() }
            )
        )
    }

    private fun isWifiOn(): Boolean {
        return wifiManager.isWifiEnabled
    }

    private fun readPrefs() {
        isAutosteerEnabled = lanviLinSettings.isAutosteerEnabled()
        deviceSsid = lanviLinSettings.getAutosteerSsid()
        currentConnectionType = lanviLinSettings.getAutosteerDeviceConnectionType()
    }

    /**
     * Saves the browsed type as the stored one and turns autosteer on if it was off, before
     * rereading settings.
     */
    override fun onDeviceSsidSelected(ssid: String) {
        lanviLinSettings.setAutosteerDeviceConnectionType(connectionType)
        if (!isAutosteerEnabled) {
            isAutosteerEnabled = true
            lanviLinSettings.setAutosteerEnabled(isAutosteerEnabled)
        }
        // The check below uses the reread stored type, not connectionType directly.
        readPrefs()
        // Ethernet selections leave whatever SSID was stored before unchanged.
        if (currentConnectionType != AutosteerDeviceConnectionType.ETHERNET) {
            deviceSsid = ssid
            lanviLinSettings.setPref(
                "autosteer_device_ssid",
                deviceSsid
            )
        }
        // Restarts location, drops the current autosteer device and then leaves the screen, in
        // that order.
        LocationService.restartLocationService()
        DeviceManagerLite.destroyAutosteerDevice()
        mvpView?.openNavigationAfterSelection()
    }

    /**
     * Both receivers are registered on the application context, so unregisterReceiver must use the
     * same one; Android throws if a receiver that was never registered is unregistered.
     */
    override fun registerReceiver() {
        val intentFilter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        lanviLinApplication.getInstance().registerReceiver(wifiReceiver, intentFilter)
        val connectivityIntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        lanviLinApplication.getInstance().registerReceiver(connectivityReceiver, connectivityIntentFilter)
    }

    override fun unregisterReceiver() {
        lanviLinApplication.getInstance().unregisterReceiver(wifiReceiver)
        lanviLinApplication.getInstance().unregisterReceiver(connectivityReceiver)
    }

    override fun onProviderClick() {
        mvpView?.openAutosteerSettings()
    }

    /**
     * Turns scan results into SSID strings for the current type, and attaches a retry card when
     * none remain.
     */
    private fun updateScanResults(result: List<ScanResult>?) {
        val ssidResults = ArrayList<String>()
        result?.forEach {
            // WI_FI keeps SSIDs containing DEFAULT_ECU_NAME and WI_FI_ROUTER keeps all others; for
            // example, 'ECU-S1-07' shows only in WI_FI mode and 'FarmNet' only in WI_FI_ROUTER
            // mode. Ethernet adds nothing here.
            if (connectionType == AutosteerDeviceConnectionType.WI_FI && it.SSID.contains(DEFAULT_ECU_NAME)) {
                ssidResults.add(it.SSID)
            } else if (connectionType == AutosteerDeviceConnectionType.WI_FI_ROUTER &&
                !it.SSID.contains(DEFAULT_ECU_NAME)
            ) {
                ssidResults.add(it.SSID)
            }
        }
        mvpView?.updateAdapter(
            ssidResults, ScanData(false, true),
            if (ssidResults.isNotEmpty()) {
                null
            } else {
                // Retry calls startScan directly, without rereading settings.
                FailedScanDetails(
                    R.drawable.ic_warning_96dp,
                    context.getString(R.string.autosteer_search_result_empty),
                    context.getString(R.string.common_retry),
                    { startScan() }
                )
            }
        )
    }

    // keeps one entry per SSID (the strongest signal), skipping hidden networks and bands above the limit
    private fun filterScanResult(scanResult: MutableList<ScanResult>): MutableList<ScanResult> {
        // Insertion order keeps SSIDs in the order they were first seen.
        val scanResultsSSIDMap: MutableMap<String, ScanResult> = LinkedHashMap(scanResult.size)
        for (result in scanResult) {
            // Frequency is in MHz, so 2437 passes and 5180 is skipped.
            if (result.frequency > FREQUENCY_LIMIT) {
                continue
            }
            if ("" == result.SSID) {
                continue
            }
            if (scanResultsSSIDMap.containsKey(result.SSID)) {
                // Level is in dBm, so -50 replaces an earlier -70; on a tie the earlier result
                // stays.
                if (result.level > scanResultsSSIDMap[result.SSID]!!.level) {
                    scanResultsSSIDMap[result.SSID] = result
                }
            } else {
                scanResultsSSIDMap[result.SSID] = result
            }
        }
        // The input list itself is overwritten and returned, so callers get the same object back.
        scanResult.clear()
        scanResult.addAll(scanResultsSSIDMap.values)
        return scanResult
    }

    companion object {
        /**
         * Limit in MHz, compared against ScanResult.frequency.
         */
        private const val FREQUENCY_LIMIT = 3000
        /**
         * Substring that marks autosteer device SSIDs, also used as the name of the single
         * Ethernet row.
         */
        private const val DEFAULT_ECU_NAME = "ECU-S1"
    }
}
