/*
 * Reads and writes a steering setting through a SteeringAdjustmentRepository that
 * RepositoryFactory builds for the active device's IP address. Both public methods go through
 * getRepository. It looks up the address again on each call and rebuilds the client only when the
 * address differs from the cached one. The two private fields make up that cache and are always
 * written together.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

/**
 * The devices repository is the only source of the active device, and so of the address the
 * steering client uses.
 */
class AsbSteeringRepository(private val asbDevicesRepository: SelrivelDevicesRepository) :
    SteeringRepository {

    /**
     * Null until the first steering call, and set in the same step as steeringIpAddress.
     */
    private var steeringRepository: SteeringAdjustmentRepository? = null
    private var steeringIpAddress: String? = null

    override suspend fun getSteeringParam(): Result<Int> {
        return getRepository().getSteeringResponse()
    }

    override suspend fun setSteeringParam(value: Int): Result<Int> {
        return getRepository().setSteeringResponse(value)
    }

    // Created for the active device's address and cached while that address stays the same
    private suspend fun getRepository(): SteeringAdjustmentRepository {
        // The address is resolved on every call; the cached instance is reused only while it
        // matches.
        val ipAddress = getDeviceIpAddress()
        // On the first call the cache is null, so a POWERSTEER V1_0 client is created on
        // Dispatchers.IO. If the active device later moves from address A to B, takeIf returns
        // null, and a new client replaces both fields.
        return steeringRepository?.takeIf { steeringIpAddress == ipAddress } ?: (RepositoryFactory.create(
            ipAddress,
            DeviceType.POWERSTEER,
            VersionRest.V1_0,
            SteeringAdjustmentRepository::class.java,
            Dispatchers.IO,
        ) as SteeringAdjustmentRepository).also {
            steeringRepository = it
            steeringIpAddress = ipAddress
        }
    }

    /**
     * getOrThrow rethrows a failed read, and first() throws if no active device is returned. The
     * exhaustive when picks the controller endpoint for each device kind. For a DualKitReceiver
     * that is the moving rover's controller.
     */
    private suspend fun getDeviceIpAddress(): String =
        asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrThrow().first().let {
            when (it) {
                is DeviceEntity.Receiver.SelriVelReceiver -> it.controllerEntity.endpoint.ipAddress
                is DeviceEntity.Receiver.DualKitReceiver -> it.movingRoverController.endpoint.ipAddress
                is DeviceEntity.AutoSteerEcu -> it.controllerEntity.endpoint.ipAddress
            }
        }
}
