/*
 * Turns an autosteer device into a location source and chains three status checks at construction:
 * a Wi‑Fi-on or Ethernet-connected check picked by the configured connection type, then a device
 * connection check that runs once that check is READY, then the inherited wait-for-fix check that
 * runs once the connection check is READY. _initLocationProvider gets the device and subscribes to
 * its connection state, location and serial number streams, and reconnects it on disconnect while
 * the connection check is in progress. _shutdownLocationProvider disposes those subscriptions,
 * stops steering and disconnects and destroys the device. The state stream sets hasUnsolvedTimeout
 * and the location stream clears it, and checkConnection must exist before init because the state
 * stream feeds every connection state into it.
 */
package com.alvorix.lanvilin.location

import android.content.Context
import android.location.Location
import android.util.Log

import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnectionState
import com.alvorix.lanvilin.location.provider_check.CheckEthernetConnected
import com.alvorix.lanvilin.location.provider_check.CheckWifiOn
import com.alvorix.lanvilin.status_check.StatusCheck
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import mobi.lanvilin.device.autosteer.AutosteerDevice
import mobi.lanvilin.device.connection.ConnectionState
import mobi.lanvilin.device.utils.RxDevice

class AutosteerLocationProvider(context: Context, providerStatusCheckManager: LocationProviderStatusCheckManager) : LocationProvider(providerStatusCheckManager) {
    private var autosteerDevice: AutosteerDevice? = null
    private var autosteerDisposable: Disposable? = null
    private var nameDisposable: CompositeDisposable? = null
    /**
     * Built in addConnectionCheck and never null after construction. Its READY status gates the
     * fix check, and its IN_PROGRESS or NONE status drives the reconnect logic in
     * _initLocationProvider.
     */
    private var checkConnection: CheckDeviceConnectionState? = null
    /**
     * Set when the device reports a TIMEOUT error. The next location that arrives forces a re-run
     * of all checks and clears the flag.
     */
    private var hasUnsolvedTimeout = false

    /**
     * Order matters: the connection check listens for the source check's class, and the fix check
     * listens for CheckDeviceConnectionState, so each check's trigger names the check added before
     * it.
     */
    init {
        addConnectionSourceCheck(context)
        addConnectionCheck(context)
        addFixLocationCheck()
    }

    /**
     * Any connection type other than Wi‑Fi, Wi‑Fi router or Ethernet throws, so the provider
     * cannot be constructed with such a setting.
     */
    private fun addConnectionSourceCheck(context: Context) {
        val connectionSourceCheck: StatusCheck?
        connectionSourceCheck = when (lanviLinSettings.getAutosteerDeviceConnectionType()) {
            AutosteerDeviceConnectionType.WI_FI, AutosteerDeviceConnectionType.WI_FI_ROUTER -> CheckWifiOn(context)
            AutosteerDeviceConnectionType.ETHERNET -> CheckEthernetConnected(context)
            else -> null
        }

        if (connectionSourceCheck == null) {
            throw RuntimeException("Unknown AutosteerDeviceConnectionType")
        }

        providerStatusCheckManager.addStatusCheck(connectionSourceCheck)
    }

    /**
     * previousCheckClass must be the same class that addConnectionSourceCheck registered, so the
     * connection check waits on that check. Over Wi‑Fi the device is identified by the stored SSID
     * and the check uses a timeout. Over Ethernet it uses the default device name string, and no
     * timeout is set here.
     */
    private fun addConnectionCheck(context: Context) {
        val previousCheckClass: Class<*>?
        previousCheckClass = when (lanviLinSettings.getAutosteerDeviceConnectionType()) {
            AutosteerDeviceConnectionType.WI_FI, AutosteerDeviceConnectionType.WI_FI_ROUTER -> CheckWifiOn::class.java
            AutosteerDeviceConnectionType.ETHERNET -> CheckEthernetConnected::class.java
            else -> null
        }

        if (previousCheckClass == null) {
            throw RuntimeException("Unknown AutosteerDeviceConnectionType")
        }

        when (lanviLinSettings.getAutosteerDeviceConnectionType()) {
            AutosteerDeviceConnectionType.WI_FI, AutosteerDeviceConnectionType.WI_FI_ROUTER -> {
                checkConnection = CheckDeviceConnectionState(lanviLinSettings.getAutosteerSsid())
                checkConnection?.setUseTimeout(true)
            }
            AutosteerDeviceConnectionType.ETHERNET -> checkConnection = CheckDeviceConnectionState(context.getString(R.string.autosteer_device_name_default))
            else -> {
            }
        }

        if (checkConnection == null) {
            throw RuntimeException("Unknown AutosteerDeviceConnectionType")
        }
        // The Boolean stream for "source check is READY" is passed as the run condition of the
        // connection check.
        val shouldRunConnectionCheck: Observable<Boolean> = providerStatusCheckManager.statusChangedEventObserver
                .of(previousCheckClass)
                .statusIs(StatusCode.READY)
        providerStatusCheckManager.addStatusCheck(checkConnection!!, shouldRunConnectionCheck)
    }

    private fun addFixLocationCheck() {
        // checkWaitForFix is inherited. It gets a timeout here, and it runs only after the device
        // connection check reports READY.
        checkWaitForFix.setUseTimeout(true)
        val shouldRunWaitForFixCheck: Observable<Boolean> = providerStatusCheckManager.statusChangedEventObserver
                .of(CheckDeviceConnectionState::class.java)
                .statusIs(StatusCode.READY)
        providerStatusCheckManager.addStatusCheck(checkWaitForFix, shouldRunWaitForFixCheck)
    }

    /**
     * Returns false without subscribing to anything when DeviceManagerLite returns no device.
     * Otherwise it returns true after wiring all the streams.
     */
    override fun _initLocationProvider(): Boolean {
        val context = lanviLinApplication.getInstance()
        autosteerDevice = DeviceManagerLite.getAutosteerDevice(context)
        DeviceManagerLite.setAutosteerDeviceLoggerEnabled(true)
        if (autosteerDevice == null) {
            return false
        }
        // States are handled on the main thread. doOnNext hands each state to checkConnection
        // before the subscriber maps it to a provider status. Any error gives PROVIDER_ERROR with
        // message id 0, and a TIMEOUT error also raises hasUnsolvedTimeout. CONNECTED records the
        // first connection in settings. DISCONNECTED is reported only while the provider is
        // running.
        val stateDisposable = autosteerDevice!!.state
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { connectionState: ConnectionState -> checkConnection?.onConnectionStateChanged(connectionState) }
                .subscribe({ connectionState: ConnectionState ->
                    if (connectionState.hasError()) {
                        updateProviderStatus(LocationService.PROVIDER_ERROR, 0)
                        if (connectionState.state === ConnectionState.State.TIMEOUT) {
                            if (!hasUnsolvedTimeout) {
                                hasUnsolvedTimeout = true
                            }
                        }
                    } else if (connectionState.state === ConnectionState.State.CONNECTED) {
                        lanviLinSettings.setAutosteerFirstConnected(true)
                        updateProviderStatus(LocationService.PROVIDER_DEVICE_CONNECTED, R.string.lp_device_connected)
                    } else if (connectionState.state === ConnectionState.State.DISCONNECTED && isRunning) {
                        updateProviderStatus(LocationService.PROVIDER_DEVICE_DISCONNECTED, R.string.lp_device_disconnected)
                    }
                }
                ) { err: Throwable -> Log.e("AS_TAG", "AsLocationProvider._initLocationProvider().autosteerDevice.onError(): $err") }
        // The first location after a timeout calls forceCheck so the checks re-evaluate now that
        // data flows again. Every location then goes through this class's updateLocation.
        val locationDisposable = autosteerDevice
                ?.location
                ?.subscribe({ location: Location ->
                    if (hasUnsolvedTimeout) {
                        providerStatusCheckManager.forceCheck()
                        hasUnsolvedTimeout = false
                    }
                    updateLocation(location)
                }
                ) { err: Throwable -> Log.e("AS_TAG", "AsLocationProvider._initLocationProvider().autosteerDevice.location.onError(): $err") }
        // Each serial number the device emits is stored under the "wifi_device_id" preference.
        // This subscription is kept in nameDisposable, apart from the other three.
        var serialNumberDisposable: Disposable? = null
        autosteerDevice?.serialNumber?.subscribe { serialNumber: String ->
            lanviLinSettings.setPref("wifi_device_id", serialNumber)
        }?.let { serialNumberDisposable = it }
        nameDisposable = CompositeDisposable()
        nameDisposable!!.add(serialNumberDisposable!!)
        // While the connection check is in progress, reconnect on the first disconnect at once and throttle later ones
        val deviceConnectionDisposable = providerStatusCheckManager.statusChangedEventObserver
                .of(CheckDeviceConnectionState::class.java)
                .map { it.statusCode }
                .filter { statusCode: StatusCode -> statusCode === StatusCode.IN_PROGRESS || statusCode === StatusCode.NONE }
                .distinctUntilChanged()
                .switchMap { deviceStatusCode: StatusCode ->
                    if (deviceStatusCode === StatusCode.IN_PROGRESS) {
                        // Example: while the check is IN_PROGRESS, the device disconnects at 0 s,
                        // 0.3 s and 0.6 s. take(1) reconnects at 0 s. throttleWithTimeout drops
                        // the 0.3 s event and emits the 0.6 s one after a quiet second, so the
                        // second connect happens at 1.6 s. distinctUntilChanged keeps repeated
                        // IN_PROGRESS events from restarting this inner stream.
                        RxDevice
                                .whenState(
                                        Single.just<AutosteerDevice>(autosteerDevice),
                                        ConnectionState.State.DISCONNECTED
                                )
                                .compose { upstream: Observable<AutosteerDevice> ->
                                    Observable.merge(
                                            upstream.take(1),
                                            upstream.skip(1).throttleWithTimeout(1, TimeUnit.SECONDS)
                                    )
                                }
                    } else {
                        // When the status moves to NONE, switchMap swaps in an empty stream, which
                        // drops any pending throttled reconnect.
                        Observable.empty()
                    }
                }
                .subscribe({ device: AutosteerDevice? -> device?.connect() }
                ) { t: Throwable -> CrashlyticsUtils.logThrowable(t) }
        // Collects the state, location and reconnect subscriptions so shutdown can dispose them
        // together.
        autosteerDisposable = CompositeDisposable(
                stateDisposable,
                locationDisposable,
                deviceConnectionDisposable)
        return true
    }

    /**
     * Subscriptions are disposed before the device is disconnected, so the disconnect produces no
     * status update and no reconnect. stopSteering gets at most one second, and any error or
     * timeout is swallowed so that disconnect and destroy still run.
     */
    override fun _shutdownLocationProvider() {
        DeviceManagerLite.setAutosteerDeviceLoggerEnabled(false)
        if (autosteerDisposable != null) {
            autosteerDisposable!!.dispose()
            autosteerDisposable = null
        }
        if (nameDisposable != null) {
            nameDisposable!!.dispose()
            nameDisposable = null
        }
        try {
            autosteerDevice?.stopSteering()?.blockingAwait(1, TimeUnit.SECONDS)
        } catch (ignore: Throwable) {
        }
        autosteerDevice?.disconnect()
        DeviceManagerLite.destroyAutosteerDevice()
        autosteerDevice = null
    }

    override fun _updateLocationProvider() {}

    override fun getLastKnownLocation(): Location? = lastLocation

    /**
     * Holds the most recent location that passed through updateLocation. It is null until the
     * first location arrives.
     */
    private var lastLocation: Location? = null

    /**
     * Stamps the location with this provider's name and caches it before passing it on, so
     * getLastKnownLocation returns the same stamped object.
     */
    override fun updateLocation(location: Location) {
        location.provider = providerName
        lastLocation = location
        super.updateLocation(location)
    }

    override fun getProviderType(): LocationProvider.ProviderType = LocationProvider.ProviderType.AUTOSTEER
}
