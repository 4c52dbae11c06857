/*
 * Sets up a demo GPS source that reads NMEA over a plain socket, with its host and port taken from
 * the app settings, and reuses the socket-provider lifecycle of its parent. The constructor
 * registers its own connection check. It makes the inherited wait-for-fix check start only once
 * that connection check reports READY. getCheckSocketConnection hands the same check object to the
 * parent, whose IN_PROGRESS events trigger the connect, and errors are reported both to the
 * provider status and to that check.
 */
package com.alvorix.lanvilin.location

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.NmeaGpsDevice
import com.alvorix.lanvilin.device.connection.AbstractConnection
import mobi.lanvilin.device.exception.DeviceException
import com.alvorix.lanvilin.device.connection.SocketConnection
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.provider_check.BaseCheckSocketConnection
import com.alvorix.lanvilin.location.provider_check.CheckDemoSocketConnection
import com.alvorix.lanvilin.status_check.StatusCode

class DemoLocationProvider(providerStatus: LocationProviderStatusCheckManager) : ExternalSocketLocationProvider<SocketConnection>(providerStatus) {
    //******************************************************************************************************************
    // Static
    //******************************************************************************************************************
    companion object {
        const val TRACK_WIDTH = 12.0
        const val IMPLEMENT_OFFSET = 0.0
        const val DISTANCE_TO_IMPLEMENT = 0.0

        /**
         * 10 km/h expressed in metres per second: 10 * 1000 / 3600 ≈ 2.78.
         */
        private const val SPEED = (10 * 1000.0 / 3600).toFloat() // m/s
    }

    //******************************************************************************************************************
    // Members
    //******************************************************************************************************************

    private val checkDemoSocketConnection: CheckDemoSocketConnection = CheckDemoSocketConnection()

    //******************************************************************************************************************
    // Constructor
    //******************************************************************************************************************

    init {
        providerStatus.addStatusCheck(checkDemoSocketConnection)
        // The fix check is gated on this provider's own connection check, so waiting for a fix
        // does not begin before the socket reports READY.
        providerStatus.addStatusCheck(checkWaitForFix, providerStatus.statusChangedEventObserver.of(CheckDemoSocketConnection::class.java).statusIs(StatusCode.READY))
    }

    //******************************************************************************************************************
    // Overriding
    //******************************************************************************************************************

    override fun onError(device: AbstractDevice<AbstractConnection>?, error: DeviceException.DeviceError?) {
        // Error kinds without a mapping here produce message id 0.
        val errorMessage =
                when (error) {
                    DeviceException.DeviceError.NOT_FOUND -> R.string.lp_device_not_found
                    DeviceException.DeviceError.BAD_CONFIGURATION -> R.string.lp_device_bad_configuration
                    DeviceException.DeviceError.CONNECTION_LOST -> R.string.gps_status_check_connection_error_connecting
                    else -> 0
                }

        updateProviderStatus(LocationService.PROVIDER_ERROR, errorMessage)

        checkDemoSocketConnection.onError(device, error)

        // Clearing the device lets the parent's connect() build a fresh one, since connect()
        // returns early while externalGps is set.
        externalGps = null
    }

    override fun getProviderType(): ProviderType {
        return ProviderType.DEMO
    }

    override fun getGpsDevice(callback: AbstractDevice.DeviceCallback, gpsStatusListener: NmeaGpsDevice.GpsStatusListener): NmeaGpsDevice<SocketConnection> {

        val ipAddress = lanviLinSettings.getWifiDeviceIpAddress()
        val port = lanviLinSettings.getWifiDevicePortIntValue()

        // Host and port are read on each call, so a settings change takes effect at the next
        // connect.
        val connection = SocketConnection("Demo connection", ipAddress, port)

        return NmeaGpsDevice(connection, callback, "Name", gpsStatusListener)
    }

    override fun getCheckSocketConnection(): BaseCheckSocketConnection {
        return checkDemoSocketConnection
    }
}
