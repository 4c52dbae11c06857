/*
 * searchDevices stops any running scan and clears the list. When Wi-Fi is on, it collects the
 * scanner's flow into asbDeviceLiveData, while asbDeviceScanResult reports whether a scan runs and
 * whether Wi-Fi is enabled. A counter tags each scan, so only the latest one can end the scanning
 * state. saveASBDevice stops the scan before writing the chosen device to settings, and onCleared
 * stops the scanner.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.selrivel.model.DeviceType
import com.selrivel.model.SelrivelDevice
import com.selrivel.selrivel_sdk.SelrivelScanner
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.user_flow.DemoMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * Legacy ASB selection: scans the Wi-Fi network for SelriVel autosteer boxes and saves the picked
 * one as the ASB location provider.
 */
class SelectASBViewModel(application: Application) : AndroidViewModel(application) {

    private val scanner = SelrivelScanner(arrayOf(DeviceType.POWERSTEER, DeviceType.MOVING_ROVER))
    private var scanJob: Job? = null
    /**
     * Bumped for each scan that starts. If scan 2 cancels scan 1, scan 1's onCompletion sees 1 !=
     * 2 and leaves scan 2's isScanning = true in place.
     */
    private var scanGeneration = 0

    private val _asbDeviceScanResult = MutableLiveData<ScanData>()
    val asbDeviceScanResult: LiveData<ScanData> = _asbDeviceScanResult

    private val _asbDeviceLiveData = MutableLiveData<List<SelrivelDevice>>()
    val asbDeviceLiveData: LiveData<List<SelrivelDevice>> = _asbDeviceLiveData

    /**
     * True when an ASB is already the provider, so its status row is shown above the list.
     */
    val isProviderVisible: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB

    /**
     * Read from WifiManager on each access, so a change between calls is seen.
     */
    private val isWifiOn: Boolean
        get() = (getApplication<Application>().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled

    fun searchDevices() {
        scanJob?.cancel()
        scanner.stopScan()
        // Cleared before the Wi-Fi check, so old devices vanish even when no scan starts.
        _asbDeviceLiveData.value = emptyList()
        if (!isWifiOn) {
            _asbDeviceScanResult.value = ScanData(isScanning = false, isEnabled = false)
            return
        }
        _asbDeviceScanResult.value = ScanData(isScanning = true, isEnabled = true)
        val generation = ++scanGeneration
        scanJob = viewModelScope.launch {
            // The empty catch swallows scanner errors, so the flow ends normally, onCompletion
            // still clears the scanning flag and devices already posted stay listed.
            scanner.startScanFlow()
                .catch { }
                .onCompletion {
                    if (generation == scanGeneration) {
                        // isEnabled is read again here, so Wi-Fi switched off mid-scan shows as
                        // disabled.
                        _asbDeviceScanResult.value = ScanData(isScanning = false, isEnabled = isWifiOn)
                    }
                }
                .collect { _asbDeviceLiveData.postValue(it) }
        }
    }

    /**
     * Stores the device address like the Wi-Fi receivers do and switches the provider to ASB
     * (through DemoMode when the demo runs).
     */
    fun saveASBDevice(device: SelrivelDevice) {
        // The scan is stopped first, so no late results arrive after the choice is stored.
        scanJob?.cancel()
        scanner.stopScan()
        lanviLinSettings.setPref("wifi_device_enable", true)
        lanviLinSettings.setPref("wifi_device_ip", device.deviceIp)
        lanviLinSettings.setPref("wifi_device_id", device.deviceId)
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(getApplication(), LocationProvider.ProviderType.ASB)
        } else {
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.ASB)
            LocationService.recreateLocationProvider()
        }
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", lanviLinSettings.getGpsSourceNameByProviderType())
        lanviLinSettings.setAutosteerEnabled(false)
        lanviLinSettings.setDeviceSimulationModeStatus(false)
    }

    override fun onCleared() {
        // viewModelScope cancels scanJob on clear, and the scanner itself is stopped here as well.
        scanner.stopScan()
        super.onCleared()
    }
}
