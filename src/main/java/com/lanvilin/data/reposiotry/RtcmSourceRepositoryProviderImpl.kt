/*
 * Supplies RTCM source repositories in two ways. One is for the active base controller, taken from
 * SelrivelApiFactory. The other is built from an explicit IP address and device type through the
 * vendor RepositoryFactory.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class RtcmSourceRepositoryProviderImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : RtcmSourceRepositoryProvider {

    override suspend fun getRtcmSourceRepositoryForActiveDevice(): RtcmSourceRepository {
        // ControllerType.BASE targets the base controller, whereas the steering provider asks for
        // ROVER.
        val preciseSteeringRepository = selrivelApiFactory.provideApi(
            RtcmSourceRepository::class.java,
            ControllerType.BASE
        )
        return preciseSteeringRepository
    }

    override suspend fun getRtcmSourceRepository(
        deviceIp: String,
        deviceType: DeviceType
    ): RtcmSourceRepository {
        // Builds a new repository on each call with REST version V1_0 on the IO dispatcher,
        // whatever device is active.
        return RepositoryFactory.create(
            deviceIp,
            deviceType,
            VersionRest.V1_0,
            RtcmSourceRepository::class.java,
            Dispatchers.IO
        )
    }
}
