/*
 * Exposes the NTRIP mountpoint check to callers by forwarding each call unchanged to
 * MountpointNtripDataSource.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.model.MountpointStatus
import com.selrivel.data.ntrip_client.MountpointNtripDataSource
import com.selrivel.data.repository.NtripMountpointRepository
import kotlinx.coroutines.flow.Flow

class NtripMountpointRepositoryImpl(
    private val dataSource: MountpointNtripDataSource
) : NtripMountpointRepository {

    /**
     * Returns the source's Flow as it is, with no added dispatcher, mapping or error handling; the
     * data source decides what runs on collection.
     */
    override fun checkCorrectionStream(
        ntripCasterAddress: String,
        ntripCasterPort: Int,
        mountPoint: String,
        login: String,
        password: String,
    ): Flow<MountpointStatus> =
        dataSource.checkCorrectionStream(ntripCasterAddress, ntripCasterPort, mountPoint, login, password)
}
