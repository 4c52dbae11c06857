/*
 * Discovers devices on the local network by merging the flows of several scanners into one flow of
 * growing device lists. getScanners picks the scanners and caches them in scannerCollection;
 * startScanFlow merges their flows, keeps only requested types whose id is not forbidden, and adds
 * each device to a mutex-guarded set whose snapshot is emitted. A timer launched on the
 * main-dispatcher scope calls stopScan, which cancels pending timers, stops the cached scanners
 * and empties the cache. addAdditionalScanner only changes the scanner choice when the cache is
 * empty, that is before the first scan or after stopScan.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.Constants
import com.selrivel.SelrivelRegEx
import com.selrivel.selrivel_sdk.data.scanner.Scanner
import com.selrivel.selrivel_sdk.data.scanner.http.HttpIpScanner
import com.selrivel.selrivel_sdk.data.scanner.http.HttpScanner
import com.selrivel.selrivel_sdk.data.scanner.http.HttpServiceModeScanner
import com.selrivel.selrivel_sdk.data.scanner.udp.UdpBroadcastScanner
import com.selrivel.selrivel_sdk.data.scanner.udp.UdpMulticastScanner
import com.selrivel.model.DeviceType
import com.selrivel.model.SelrivelDevice
import java.net.NetworkInterface
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SelrivelScanner(
    internal val deviceTypes: Array<DeviceType>,
    private val hideForbiddenDevices: Boolean = true
) {
    companion object {
        private const val TAG = "Scanner_Selrivel"
        private const val DEFAULT_SEARCHING_TIME = 30000L
        private val LOGGER = Logger.getLogger(TAG)
    }

    private val job = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Runs as a child of job, so stopScan's cancelChildren also cancels a timer that has not fired
     * yet.
     */
    private val stopper: suspend (Long) -> Unit = {
        delay(it)
        stopScan()
    }

    internal val mutex = Mutex()
    /**
     * Collects the devices seen in the current scan; a device that arrives again is kept once, as
     * far as SelrivelDevice equality allows.
     */
    internal val deviceSet = mutableSetOf<SelrivelDevice>()
    private val scannerCollection = mutableListOf<Scanner>()

    /**
     * Set by the most recent addAdditionalScanner call, so a later call with the default false
     * undoes an earlier true.
     */
    private var useAdditionalScannersOnly = false
    private val additionalScanners = mutableListOf<Scanner>()

    fun startScanFlow(
        timeout: Long = DEFAULT_SEARCHING_TIME,
        searchServiceMode: Boolean = false
    ): Flow<List<SelrivelDevice>> {
        val flows = getScanners(searchServiceMode).map {
            it.startScan()
        }
        // A timeout of zero or less starts no timer, so the scan runs until stopScan is called or
        // the collector cancels.
        if (timeout > 0) coroutineScope.launch { stopper(timeout) }
        return flows.merge()
            .filter { deviceTypes.contains(it.type) }
            .filterForbiddenDevice()
            .map { device ->
                mutex.withLock {
                    deviceSet.add(device)
                    deviceSet.toList()
                }
            }
            .onCompletion {
                // This runs on normal end and on cancellation, so the next scan starts from an
                // empty set.
                mutex.withLock {
                    deviceSet.clear()
                }
                LOGGER.info("result: search completed")
            }
            .flowOn(Dispatchers.IO)
    }

    fun startScanFlow(timeout: Long = DEFAULT_SEARCHING_TIME, ssid: String): Flow<List<SelrivelDevice>> {
        // An SSID matching the service-mode pattern selects the service-mode HTTP scanner instead
        // of the normal set.
        return startScanFlow(timeout, SelrivelRegEx.DEVICE_ID_SERVICE_MODE_PATTERN.matches(ssid))
    }

    fun stopScan() {
        // Only pending timers are cancelled here; each cached scanner is then stopped and the
        // cache cleared so the next scan rebuilds it.
        job.cancelChildren()
        scannerCollection.forEach { it.stopScan() }
        scannerCollection.clear()
    }

    fun addAdditionalScanner(scanner: Scanner, useThisOnly: Boolean = false) {
        additionalScanners.add(scanner)
        useAdditionalScannersOnly = useThisOnly
    }

    suspend fun scanDeviceByIp(deviceIp: String): Result<SelrivelDevice> {
        // mapCatching turns the thrown exception into a failed Result, so a forbidden or
        // unrequested device comes back as a failure rather than being thrown.
        return HttpScanner.checkIsSelrivel(deviceIp).mapCatching { device ->
            if (isForbiddenDevice(device.deviceId) || !deviceTypes.contains(device.type)) {
                throw Exception("Prohibited or filtered device")
            } else {
                device
            }
        }
    }

    private fun getScanners(isServiceMode: Boolean): List<Scanner> {
        // While the cache is filled, a second startScanFlow ignores searchServiceMode and reuses
        // the same scanner instances.
        if (scannerCollection.isNotEmpty()) {
            return scannerCollection
        }
        when {
            // Additional scanners are used alone only when flagged and present; in every other
            // branch they are not added at all.
            useAdditionalScannersOnly && additionalScanners.isNotEmpty() -> {
                scannerCollection.addAll(additionalScanners)
            }
            isServiceMode -> {
                scannerCollection.add(HttpServiceModeScanner())
            }
            else -> {
                scannerCollection.add(HttpIpScanner())
                if (deviceTypes.contains(DeviceType.ROVER) ||
                    deviceTypes.contains(DeviceType.BASE)
                ) {
                    scannerCollection.add(UdpMulticastScanner())
                }
                if (deviceTypes.contains(DeviceType.POWERSTEER) ||
                    deviceTypes.contains(DeviceType.MOVING_BASE) ||
                    deviceTypes.contains(DeviceType.MOVING_ROVER) ||
                    deviceTypes.contains(DeviceType.CONTROL_SWITCH_PANEL)
                ) {
                    // One broadcast scanner is added for each site-local broadcast address; when
                    // none is found, a single scanner with its default target is added.
                    val addresses = listAllBroadcastAddresses()
                    if (addresses.isNotEmpty()) {
                        addresses.forEach {
                            scannerCollection.add(UdpBroadcastScanner(it))
                        }
                    } else {
                        scannerCollection.add(UdpBroadcastScanner())
                    }
                }
            }
        }
        return scannerCollection
    }

    private fun Flow<SelrivelDevice>.filterForbiddenDevice() = flow {
        collect { if (!isForbiddenDevice(it.deviceId)) emit(it) }
    }

    /**
     * With hideForbiddenDevices false, no id is treated as forbidden.
     */
    internal fun isForbiddenDevice(deviceId: String) =
        hideForbiddenDevices && Constants.SELRIVEL_NTRIP_BASE_LIST.contains(deviceId)

    /**
     * IPv6 interface addresses have no broadcast address and are dropped by mapNotNull; only
     * site-local (private-range) IPv4 broadcasts remain.
     */
    private fun listAllBroadcastAddresses(): List<String> {
        return NetworkInterface
            .getNetworkInterfaces()
            .asSequence()
            .filter { !it.isLoopback && it.isUp }
            .flatMap { it.interfaceAddresses }
            .mapNotNull { it.broadcast }
            .filter { it.isSiteLocalAddress }
            .mapNotNull { it.hostAddress }
            .toList()
    }
}
