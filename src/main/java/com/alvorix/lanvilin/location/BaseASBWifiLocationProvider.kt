/*
 * Base for Wi‑Fi location providers that builds a three-step status check chain at construction.
 * Wi‑Fi must be on before the socket connection check runs, and the socket check must be READY
 * before the inherited wait-for-fix check runs. Device errors are mapped to a message resource and
 * reported as a provider error. They are also forwarded to the socket check, and externalGps is
 * cleared. getCheckSocketConnection returns the same socket check instance that sits in this
 * chain.
 */
package com.alvorix.lanvilin.location

import android.location.Location

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.connection.AbstractConnection
import mobi.lanvilin.device.exception.DeviceException
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.location.provider_check.BaseCheckSocketConnection
import com.alvorix.lanvilin.location.provider_check.CheckWifiOn
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection
import com.alvorix.lanvilin.status_check.StatusCheck
import com.alvorix.lanvilin.status_check.StatusCode

abstract class BaseASBWifiLocationProvider(
    providerStatusCheckManager: LocationProviderStatusCheckManager,
    selrivelDevicesRepository: SelrivelDevicesRepository,
    asbDeviceConnector: AsbReceiverConnector
) : ExternalWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector) {
    /**
     * One instance serves both the check chain and getCheckSocketConnection, so error forwarding
     * and callers see the same status.
     */
    private val checkWifiSocketConnection: CheckWifiSocketConnection = CheckWifiSocketConnection()
    private val movementRecognition: MovementRecognition = MovementRecognition()
    var providerStatusCheckManager = providerStatusCheckManager

    init {
        val wiFiOnStatusCheck: StatusCheck = CheckWifiOn(lanviLinApplication.getInstance().applicationContext)
        providerStatusCheckManager.addStatusCheck(wiFiOnStatusCheck)
        // Each condition observes the previous check's class turning READY, so the three checks
        // run strictly in sequence.
        val shouldRunSocketCheck = providerStatusCheckManager.statusChangedEventObserver
                .of(CheckWifiOn::class.java)
                .statusIs(StatusCode.READY)
        providerStatusCheckManager.addStatusCheck(checkWifiSocketConnection, shouldRunSocketCheck)
        val shouldRunFixLocationCheck = providerStatusCheckManager.statusChangedEventObserver
                .of(CheckWifiSocketConnection::class.java)
                .statusIs(StatusCode.READY)
        providerStatusCheckManager.addStatusCheck(checkWaitForFix, shouldRunFixLocationCheck)
    }

    /**
     * Maps the four known device errors to message strings. Any other error, or null, is reported
     * with message id 0, for example an unlisted error gives PROVIDER_ERROR with id 0. The socket
     * check is told of the error as well, so its status follows the failure.
     */
    override fun onError(device: AbstractDevice<AbstractConnection>?, error: DeviceException.DeviceError?) {
        val errorStringId = when (error) {
            DeviceException.DeviceError.WIFI_IS_OFF -> R.string.lp_device_wifi_is_off
            DeviceException.DeviceError.NOT_FOUND -> R.string.lp_device_not_found
            DeviceException.DeviceError.BAD_CONFIGURATION -> R.string.lp_device_bad_configuration
            DeviceException.DeviceError.CONNECTION_LOST -> R.string.gps_asb_status_check_connection_error_connecting
            else -> 0
        }
        updateProviderStatus(LocationService.PROVIDER_ERROR, errorStringId)
        checkWifiSocketConnection.onError(device, error)
        externalGps = null
    }

    override fun getCheckSocketConnection(): BaseCheckSocketConnection {
        return checkWifiSocketConnection
    }

    private fun freezeBearingIfStill(location: Location, lastLocation: Location) {
        if (lastLocation.bearing != location.bearing
                && movementRecognition.moveType === MovementRecognition.MoveType.STILL) {
            location.bearing = lastLocation.bearing
            return
        }
    }
}
