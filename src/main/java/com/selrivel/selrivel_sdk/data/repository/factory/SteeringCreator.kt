/*
 * Builds the steering repository for ASB device types and chooses the repository and data-source
 * classes from the REST API version. Both versions use the AsbSteeringApi interface, and
 * versionRest is also passed to buildService. Other device types throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringV2DeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteeringRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteeringV2Repository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The v1.0 API sends the AB line as four flat keys, later versions as a nested ab_line.
 */
internal fun RepositoryFactory.createSteeringRepository(
    deviceIp: String,
    deviceType: DeviceType,
    versionRest: VersionRest = VersionRest.V1_0,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SteeringRepository {

    return when (deviceType) {
        // The inner when is used as a value and has no else, so it must name every VersionRest
        // value. Adding a value stops compilation until a branch is written for it.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> when (versionRest) {
            VersionRest.V1_0 -> AsbSteeringRepository(
                AsbSteeringDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbSteeringApi::class.java, versionRest), ioDispatcher)
            )
            // Example: POWERSTEER with V2_0 yields AsbSteeringV2Repository; with the default V1_0
            // it yields AsbSteeringRepository.
            VersionRest.V2_0 -> AsbSteeringV2Repository(
                AsbSteeringV2DeviceDataSource(SelrivelClient.buildService(deviceIp, AsbSteeringApi::class.java, versionRest), ioDispatcher)
            )
        }

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support steering")
    }
}
