/*
 * Wi-Fi variant of the socket location provider whose device is created from the repository's
 * active device record. Its checks form a chain: Wi-Fi must be on before the socket connection
 * check runs, and the socket check must be READY before the inherited wait-for-fix check starts.
 * When the parent sees the socket check go IN_PROGRESS, it calls getGpsDevice, which blocks while
 * reading the repository, and then connects the resulting ASBNmeaDevice. Errors are mapped to a
 * message and passed to the socket check, and they clear externalGps so a later attempt can build
 * a new device.
 */
package com.alvorix.lanvilin.location

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.ASBNmeaDevice
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.NmeaGpsDevice
import com.alvorix.lanvilin.device.connection.AbstractConnection
import mobi.lanvilin.device.exception.DeviceException
import com.alvorix.lanvilin.device.connection.SelrivelDeviceConnection
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.location.provider_check.BaseCheckSocketConnection
import com.alvorix.lanvilin.location.provider_check.CheckWifiOn
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection
import com.alvorix.lanvilin.status_check.StatusCode
import kotlinx.coroutines.runBlocking

/**
 * Wi-Fi provider that builds its device from the active device in selrivelDevicesRepository and
 * connects through asbDeviceConnector.
 */
open class ExternalWifiLocationProvider(
    providerStatus: LocationProviderStatusCheckManager,
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val asbDeviceConnector: AsbReceiverConnector
) : ExternalSocketLocationProvider<SelrivelDeviceConnection>(providerStatus) {

    //******************************************************************************************************************
    // Members
    //******************************************************************************************************************

    private val checkWifiSocketConnection: CheckWifiSocketConnection = CheckWifiSocketConnection()

    //******************************************************************************************************************
    // Constructor
    //******************************************************************************************************************

    init {
        providerStatus.addStatusCheck(CheckWifiOn(lanviLinApplication.getInstance().applicationContext))
        providerStatus.addStatusCheck(
            checkWifiSocketConnection,
            providerStatus.statusChangedEventObserver.of(CheckWifiOn::class.java).statusIs(StatusCode.READY)
        )
        // Starts after connecting to external device
        providerStatus.addStatusCheck(
            checkWaitForFix,
            providerStatus.statusChangedEventObserver.of(CheckWifiSocketConnection::class.java).statusIs(StatusCode.READY)
        )
    }

    //******************************************************************************************************************
    // Overriding
    //******************************************************************************************************************

    override fun getProviderType(): ProviderType {
        return ProviderType.EXTERNAL_SOCKET
    }

    override fun onError(device: AbstractDevice<AbstractConnection>?, error: DeviceException.DeviceError?) {
        val errorMessage =
            when (error) {
                // Compared with the demo provider this adds WIFI_IS_OFF; other unmapped errors
                // still give message id 0.
                DeviceException.DeviceError.WIFI_IS_OFF -> R.string.lp_device_wifi_is_off
                DeviceException.DeviceError.NOT_FOUND -> R.string.lp_device_not_found
                DeviceException.DeviceError.BAD_CONFIGURATION -> R.string.lp_device_bad_configuration
                DeviceException.DeviceError.CONNECTION_LOST -> R.string.gps_status_check_connection_error_connecting
                else -> 0
            }

        updateProviderStatus(LocationService.PROVIDER_ERROR, errorMessage)

        checkWifiSocketConnection.onError(device, error)

        externalGps = null
    }

    override fun getCheckSocketConnection(): BaseCheckSocketConnection {
        return checkWifiSocketConnection
    }

    override fun getGpsDevice(callback: AbstractDevice.DeviceCallback, gpsStatusListener: NmeaGpsDevice.GpsStatusListener): NmeaGpsDevice<SelrivelDeviceConnection> {
        // runBlocking makes the repository read synchronous, so the calling thread waits until it
        // finishes.
        return runBlocking {
            // A failed read becomes an empty list, and first() then throws NoSuchElementException,
            // as it also does when no device is active.
            val device = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice)
                .getOrElse { emptyList() }
                .first()

            // Any entity that is not a receiver fails here with an IllegalStateException that
            // carries the entity's text.
            check(device is DeviceEntity.Receiver) { "$device is not supported" }

            // The when needs no else because it covers both Receiver subtypes; a SelriVel receiver
            // is labelled with the name of its controller's provider type.
            val receiverInfo = when (device) {
                is DeviceEntity.Receiver.DualKitReceiver -> "Dual Kit"
                is DeviceEntity.Receiver.SelriVelReceiver -> device.controllerEntity.providerType.name
            }

            val connection = SelrivelDeviceConnection(
                name = "Wifi connection",
                deviceEntity = device,
                asbDeviceConnector = asbDeviceConnector
            )

            // The ASBNmeaDevice is the value of runBlocking and so the method's result; its name
            // is the receiver label chosen above.
            ASBNmeaDevice(
                connection = connection,
                callback = callback,
                name = receiverInfo,
                gpsStatusListener = gpsStatusListener
            )
        }
    }
}
