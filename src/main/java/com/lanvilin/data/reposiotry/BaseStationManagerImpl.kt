/*
 * Reports whether a base station's correction stream is available. It checks the given mount point
 * and credentials on the caster at the host and port fixed at construction.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.domain.repository.BaseStationManager
import com.selrivel.data.repository.NtripMountpointRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BaseStationManagerImpl(
    private val ntripMountpointRepository: NtripMountpointRepository,
    private val host: String,
    private val port: Int,
) : BaseStationManager {

    override fun isDeviceConnected(
        login: String,
        password: String,
        mountPoint: String,
    ): Flow<Boolean> {
        // Each check result is reduced to its rtcmStreamAvailable flag.
        return ntripMountpointRepository.checkCorrectionStream(
            ntripCasterAddress = host,
            ntripCasterPort = port,
            mountPoint = mountPoint,
            login = login,
            password = password
        ).map { it.rtcmStreamAvailable }

    }

}
