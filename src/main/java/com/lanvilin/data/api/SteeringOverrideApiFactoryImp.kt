/*
 * Supplies a power-steer repository for the active device and rebuilds it only when the target
 * changes. The public method reads the active device and picks a controller IP and device type by
 * device kind. It lets initCachedApi refresh the cached pair, then returns the cached repository.
 * The cache lives in two mutable fields that this instance keeps across calls.
 */
package com.lanvilin.data.api

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SteeringOverrideApiFactory
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SteeringOverrideApiFactoryImp(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : SteeringOverrideApiFactory {
    /**
     * Last host IP and the repository built for it, reused while the active device keeps that IP
     * and device type.
     */
    private var cachedApi: Pair<String, PowerSteerRepository>? = null
    private var cachedDeviceType: DeviceType? = null

    override suspend fun getAsbSteeringOverrideParamsApi(): PowerSteerRepository {
        // A missing read result and a null first entry both end in the same error.
        asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.let { devices ->
            devices.first()?.let { currentDevice ->
                when(currentDevice) {
                    is DeviceEntity.AutoSteerEcu -> {
                        // The ECU and the single receiver both target their own controller as
                        // POWERSTEER.
                        initCachedApi(currentDevice.controllerEntity.endpoint.ipAddress, DeviceType.POWERSTEER)
                    }
                    is DeviceEntity.Receiver.SelriVelReceiver -> {
                        initCachedApi(currentDevice.controllerEntity.endpoint.ipAddress, DeviceType.POWERSTEER)
                    }
                    is DeviceEntity.Receiver.DualKitReceiver -> {
                        // Dual kits always target the rover controller, with the MOVING_ROVER
                        // device type.
                        initCachedApi(currentDevice.movingRoverController.endpoint.ipAddress, DeviceType.MOVING_ROVER)
                    }
                }
                // The assertion holds because every branch calls initCachedApi, which fills
                // cachedApi whenever it is null, since a null first never equals an IP.
                return cachedApi!!.second
            } ?: error("Theres is no saved device")
        } ?: error("Theres is no saved device")
    }

    /**
     * Example: a first call with IP A and POWERSTEER builds a repository. A repeat with the same
     * pair reuses it. Switching to a dual kit on IP A with MOVING_ROVER rebuilds it because the
     * type differs.
     */
    private fun initCachedApi(ipAddress: String, deviceType: DeviceType) {
        // The cache key is the IP together with the device type.
        if (cachedApi?.first != ipAddress || cachedDeviceType != deviceType) {
            cachedDeviceType = deviceType
            cachedApi = ipAddress to RepositoryFactory.create<PowerSteerRepository>(
                ipAddress,
                deviceType,
                VersionRest.V1_0,
                PowerSteerRepository::class.java,
                Dispatchers.IO
            )
        }
    }
}
