/*
 * Shared base for location providers that obtain positions from an external NMEA device over a
 * connection of type T. Initialisation subscribes to the subclass's connection check, and each
 * IN_PROGRESS event creates the device through getGpsDevice and connects it. The device then calls
 * back into onConnected, onDisconnected and onLocationChanged, while raw NMEA and data are
 * forwarded to nmeaProviderHelper. A non-null externalGps blocks connect(), so clearing it after
 * an error is what allows a later reconnect.
 */
package com.alvorix.lanvilin.location

import android.location.Location
import com.lanvilin.gps_guidance.AlphaDebugConfig
import com.selrivel.nmea_parser.nmea.sentence.Sentence
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.NmeaGpsDevice
import com.alvorix.lanvilin.device.connection.AbstractConnection
import com.alvorix.lanvilin.location.provider_check.BaseCheckSocketConnection
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode
import io.reactivex.disposables.Disposable

abstract class ExternalSocketLocationProvider<T : AbstractConnection>(providerStatusCheckManager: LocationProviderStatusCheckManager) : NmeaLocationProvider(providerStatusCheckManager),
    AbstractDevice.DeviceCallback,
    NmeaGpsDevice.GpsStatusListener,
    NmeaListener {

    //******************************************************************************************************************
    // Members
    //******************************************************************************************************************

    protected var externalGps: NmeaGpsDevice<T>? = null
    /**
     * Holds the IN_PROGRESS subscription created at init; disposing it at shutdown stops further
     * automatic connects.
     */
    private var checkDeviceConnectionDisposable: Disposable? = null


    /**
     * Returned by getLastKnownLocation; null until the first location arrives and not cleared at
     * shutdown.
     */
    protected var lastLocation: Location? = null

    //******************************************************************************************************************
    // Overriding
    //******************************************************************************************************************

    override fun startNmeaListener() {
        externalGps?.registerNmeaListener(this)
    }

    override fun _initLocationProvider(): Boolean {
        // Each IN_PROGRESS event from the check calls connect(), which does nothing while a device
        // already exists.
        checkDeviceConnectionDisposable = getCheckSocketConnection().observeStatusChangedEvents().filter { statusChangedEvent: StatusChangedEvent -> statusChangedEvent.statusCode == StatusCode.IN_PROGRESS }.subscribe { connect() }

        return true
    }

    override fun _shutdownLocationProvider() {
        // The subscription is disposed before the device is torn down, so no further status event
        // can call connect() during shutdown.
        checkDeviceConnectionDisposable?.dispose()
        checkDeviceConnectionDisposable = null

        getCheckSocketConnection().stopCheck()

        externalGps?.disconnect()
        externalGps = null
    }

    override fun _updateLocationProvider() {
        externalGps?.let {
            it.stopRead()
            // Restarting the read applies the current minDistance and minTime to an already
            // connected device.
            it.startRead(minDistance, minTime)
        }
    }

    override fun getLastKnownLocation(): Location? {
        return lastLocation
    }

    override fun stopNmeaListener() {
        externalGps?.unregisterNmeaListener(this)
    }

    /**
     * The device passed in is cast to NmeaGpsDevice, so callbacks are expected only from devices
     * built by getGpsDevice; reading starts before the status and the check are told about the
     * connection.
     */
    override fun onConnected(device: AbstractDevice<AbstractConnection>?) {
        (device as NmeaGpsDevice<AbstractConnection>).startRead(minDistance, minTime)

        updateProviderStatus(LocationService.PROVIDER_DEVICE_CONNECTED, R.string.lp_device_connected)

        getCheckSocketConnection().onConnected(device)

        nmeaProviderHelper.startNmeaListener()
    }

    override fun onDisconnected(device: AbstractDevice<AbstractConnection>?) {
        // Disconnects that happen while LocationService is not running are reported neither to the
        // status nor to the check.
        if (LocationService.isRunning()) {
            updateProviderStatus(LocationService.PROVIDER_DEVICE_DISCONNECTED, R.string.lp_device_disconnected)

            getCheckSocketConnection().onDisconnected(device)
        }
    }

    override fun onLocationChanged(location: Location?, rtfAge: Int) {
        // For external provider the providerName is not generated from device and here we fix it
        location?.provider = getProviderName()

        // With the debug fake-stop flag on, the first location seen is stored and every later
        // location is given its latitude and longitude, so the position stays fixed while fields
        // that are not overwritten, such as speed, still come from the device.
        if (AlphaDebugConfig.isUseFakeStop) {
            // when the gps is stopped we set the first location and then send it to anyone
            // so we can set any speed for gps source
            if (AlphaDebugConfig.fakeStopLocation == null) {
                AlphaDebugConfig.fakeStopLocation = location
            }
            location?.latitude = AlphaDebugConfig.fakeStopLocation!!.latitude
            location?.longitude = AlphaDebugConfig.fakeStopLocation!!.longitude
        }
        // Stored with the overridden provider name and any fake-stop coordinates already applied.
        lastLocation = location

        updateLocation(location, rtfAge)
    }


    override fun onNmeaReceived(sentence: Sentence, deviceSuffix: String) {
        nmeaProviderHelper.onNmeaReceived(sentence, deviceSuffix)
    }

    override fun onDataReceived(data: String, deviceSuffix: String) {
        nmeaProviderHelper.onDataReceived(data, deviceSuffix)
    }

    //******************************************************************************************************************
    // Interface
    //******************************************************************************************************************

    abstract fun getCheckSocketConnection(): BaseCheckSocketConnection

    abstract fun getGpsDevice(callback: AbstractDevice.DeviceCallback, gpsStatusListener: NmeaGpsDevice.GpsStatusListener): NmeaGpsDevice<T>

    //******************************************************************************************************************
    // Private / Protected
    //******************************************************************************************************************

    private fun connect() {
        // Prevents a second device from being created when several IN_PROGRESS events arrive
        // before an error clears externalGps.
        if (externalGps != null) return

        externalGps = getGpsDevice(this, this)
        externalGps!!.connect()
    }
}
