/*
 * Scans for controllers of the given device types as a flow of lists; stopScan stops the scan.
 */
package com.lanvilin.domain.repository.scan

import com.lanvilin.domain.entity.ControllerData
import com.selrivel.model.DeviceType
import kotlinx.coroutines.flow.Flow

interface ControllersScanRepository {
    /**
     * To keep the default timeout, deviceTypes must be passed by name, because it comes after the
     * defaulted parameter.
     */
    fun scan(timeoutMillis: Long = SCAN_TIMEOUT_MILLIS, deviceTypes: List<DeviceType>): Flow<List<ControllerData>>
    fun stopScan()

    companion object {
        /** How long a scan runs unless stopped earlier. */
        const val SCAN_TIMEOUT_MILLIS = 30_000L
    }
}
