/*
 * Sends handshake requests to the active receiver through a SteerReadyRepository that the SDK's
 * RepositoryFactory builds for that device's IP address and device type. Before each request the
 * active device is read again for its IP and type. The repository is rebuilt only when either
 * value differs from the cached one. A missing device, missing data or an AutoSteerEcu device
 * raises IllegalStateException instead of a failed Result.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SteerReadyConfigRepository
import com.selrivel.selrivel_sdk.data.repository.SteerReadyRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SteerReadyConfigRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository,
) : SteerReadyConfigRepository {

    /**
     * Both are cached across calls and replaced whenever the active device's IP or type changes.
     */
    private lateinit var currentIpAddress: String
    private var currentDeviceType: DeviceType? = null
    private lateinit var repository: SteerReadyRepository

    /**
     * Device lookup errors are thrown from getRequiredRepository, so only the handshake call
     * itself reports through the returned Result.
     */
    override suspend fun sendHandshake(handshakeNumber: Int): Result<Int> =
        getRequiredRepository().sendHandshake(handshakeNumber)

    private suspend fun getRequiredRepository(): SteerReadyRepository {
        val ipAddress = getDeviceIpAddress()
            ?: error("No device found or IP not found")
        val deviceType = getDeviceType()
            ?: error("Device type not found")

        // Reuse the cached repository only while the device IP and type stay the same
        if (
            !::repository.isInitialized
            || !::currentIpAddress.isInitialized
            || (currentIpAddress != ipAddress)
            || (currentDeviceType != deviceType)
        ) {
            // A new repository is built only on the first call or after the IP or type changes.
            repository = RepositoryFactory.create(
                ipAddress,
                deviceType,
                VersionRest.V1_0,
                SteerReadyRepository::class.java,
                Dispatchers.IO
            )
            // The cached values are updated only after create returns, so a failed creation leaves
            // the previous cache in place.
            currentIpAddress = ipAddress
            currentDeviceType = deviceType
        }
        return repository
    }

    private suspend fun getDeviceIpAddress(): String? {
        val result =
            asbDevicesRepository.read(ReadSpecification.ActiveDevice)
        // A failed read falls back to an empty list, so both a read error and having no active
        // device yield null, which getRequiredRepository turns into an error.
        return when (val currentDevice = result.getOrDefault(emptyList()).firstOrNull()) {
            is DeviceEntity.Receiver -> currentDevice.calibrationEndpoint.ipAddress
            is DeviceEntity.AutoSteerEcu -> error("Autosteer is not supported")
            null -> null
        }
    }

    /**
     * Reads the active device a second time, separately from getDeviceIpAddress, and treats an
     * empty or failed read the same way by returning null.
     */
    private suspend fun getDeviceType(): DeviceType? {
        val device = asbDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrDefault(emptyList())
            .firstOrNull()

        // SelriVelReceiver maps to POWERSTEER and DualKitReceiver to MOVING_ROVER.
        return when (device) {
            is DeviceEntity.Receiver.SelriVelReceiver -> DeviceType.POWERSTEER
            is DeviceEntity.Receiver.DualKitReceiver -> DeviceType.MOVING_ROVER
            is DeviceEntity.AutoSteerEcu -> error("Autosteer is not supported")
            null -> null
        }
    }

}
