/*
 * Provides a TiltRepository for the active device. The SDK RepositoryFactory builds it as a
 * POWERSTEER client over REST V1_0, and it is reused while the device's IP address stays the same.
 * Each call first looks up the address through the devices repository, then rebuilds the cached
 * client only when needed. The two fields hold that cache together and change as a pair.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class TiltRepositoryProviderImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : TiltRepositoryProvider {

    private var tiltRepository: TiltRepository? = null
    private var currentIpAddress: String? = null

    override suspend fun getTiltRepository(): TiltRepository? {
        // If there is no active device or the read fails, the call returns null here and leaves
        // the existing cache untouched.
        val ipAddress = getDeviceIpAddress() ?: return null
        // Recreate the cached repository when the active device's address changes
        if (tiltRepository == null || currentIpAddress != ipAddress) {
            tiltRepository = RepositoryFactory.create(
                ipAddress,
                DeviceType.POWERSTEER,
                VersionRest.V1_0,
                TiltRepository::class.java,
                Dispatchers.IO
            )
            currentIpAddress = ipAddress
        }

        return tiltRepository
    }

    private suspend fun getDeviceIpAddress(): String? {
        val currentDevice = asbDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrNull()
            ?.firstOrNull()

        // The when covers each DeviceEntity case shown; for an AutoSteerEcu, error() throws
        // IllegalStateException, so getTiltRepository throws rather than returning null.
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
}
