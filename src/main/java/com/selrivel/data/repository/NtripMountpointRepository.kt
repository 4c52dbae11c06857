package com.selrivel.data.repository

import com.selrivel.data.model.MountpointStatus
import kotlinx.coroutines.flow.Flow

interface NtripMountpointRepository : SelrivelDataRepository {

    /**
     * Connects to the mountpoint and reports whether correction data arrives, until cancelled.
     */
    fun checkCorrectionStream(
        ntripCasterAddress: String,
        ntripCasterPort: Int,
        mountPoint: String,
        login: String,
        password: String,
    ): Flow<MountpointStatus>
}
