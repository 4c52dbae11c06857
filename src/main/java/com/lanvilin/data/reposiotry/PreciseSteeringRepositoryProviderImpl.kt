/*
 * Supplies steering calibration repositories in two ways. One is for the active device, taken from
 * SelrivelApiFactory for the rover controller. The other is built from an explicit IP address and
 * device type through the vendor RepositoryFactory.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class PreciseSteeringRepositoryProviderImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : PreciseSteeringRepositoryProvider {

    override suspend fun getPreciseSteeringRepositoryForActiveDevice(): SteeringCalibrationRepository {
        // ControllerType.ROVER selects the controller the factory targets, and SelrivelApiFactory
        // decides how that device is resolved.
        val preciseSteeringRepository = selrivelApiFactory.provideApi(
            SteeringCalibrationRepository::class.java,
            ControllerType.ROVER
        )
        return preciseSteeringRepository
    }

    override fun getPreciseSteeringRepository(
        deviceIp: String,
        deviceType: DeviceType
    ): SteeringCalibrationRepository {
        // Builds a new repository on each call with REST version V1_0 on the IO dispatcher,
        // independent of which device is active.
        return RepositoryFactory.create(
            deviceIp,
            deviceType,
            VersionRest.V1_0,
            SteeringCalibrationRepository::class.java,
            Dispatchers.IO
        )
    }
}
