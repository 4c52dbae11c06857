/*
 * Provides a WheelCalibrationRepository for the active device. The SDK RepositoryFactory builds it
 * over REST V1_0, and it is reused until the device's IP address or SDK device type changes. Each
 * call reads the active device twice, once for the address and once for the type, and only builds
 * a client when both are found. The three fields form one cache entry and are updated together
 * after creation.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class WheelCalibrationRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : WheelCalibrationRepositoryProvider {

    private var wheelCalibrationRepository: WheelCalibrationRepository? = null
    private var currentIpAddress: String? = null
    private var currentDeviceType: DeviceType? = null

    override suspend fun getWheelCalibrationRepository(): WheelCalibrationRepository? {
        // The address is looked up first. A null from either lookup returns null without touching
        // the cache, and an AutoSteerEcu throws IllegalStateException from this first lookup
        // before the type is read.
        val ipAddress = getDeviceIpAddress() ?: return null
        val deviceType = getDeviceType() ?: return null
        // Recreate the cached repository when the active device's address or type changes
        if (wheelCalibrationRepository == null || currentIpAddress != ipAddress || currentDeviceType != deviceType) {
            // The cache is keyed on both the address and the device type.
            wheelCalibrationRepository = RepositoryFactory.create(
                ipAddress,
                deviceType,
                VersionRest.V1_0,
                WheelCalibrationRepository::class.java,
                Dispatchers.IO
            )
            // Both keys are recorded after creation. For example, switching from a SelriVel
            // receiver to a dual-kit receiver at the same address still rebuilds the client,
            // because the type moves from POWERSTEER to MOVING_ROVER.
            currentIpAddress = ipAddress
            currentDeviceType = deviceType
        }

        return wheelCalibrationRepository
    }

    private suspend fun getDeviceIpAddress(): String? {
        val currentDevice = asbDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrNull()
            ?.firstOrNull()

        // The address comes from the controller endpoint for a SelriVel receiver and from the
        // moving-rover controller endpoint for a dual-kit receiver.
        return when (currentDevice) {
            is DeviceEntity.Receiver.SelriVelReceiver -> {
                currentDevice.controllerEntity.endpoint.ipAddress
            }
            is DeviceEntity.Receiver.DualKitReceiver -> {
                currentDevice.movingRoverController.endpoint.ipAddress
            }
            is DeviceEntity.AutoSteerEcu -> {
                error("Autosteer is not supporting")
            }
            null -> null
        }
    }

    /**
     * Maps the active device to the SDK type used when building the repository: SelriVel receivers
     * use POWERSTEER and dual-kit receivers use MOVING_ROVER.
     */
    private suspend fun getDeviceType(): DeviceType? {
        // Reads the active device again with the same query as getDeviceIpAddress; an empty list
        // or a failed read yields null.
        val currentDevice = asbDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrNull()
            ?.firstOrNull()

        return when (currentDevice) {
            is DeviceEntity.Receiver.SelriVelReceiver -> {
                DeviceType.POWERSTEER
            }
            is DeviceEntity.Receiver.DualKitReceiver -> {
                DeviceType.MOVING_ROVER
            }
            is DeviceEntity.AutoSteerEcu -> {
                error("Autosteer is not supporting")
            }
            null -> null
        }
    }
}
