/*
 * Scans for controllers of the requested device types with a Selrivel scanner and maps each
 * emitted device list to ControllerData. Each scan first stops any scanner still held, then gets a
 * new one from DataKoinModule and keeps it, so stopScan acts on the latest scanner.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.DataKoinModule
import com.lanvilin.domain.entity.ControllerData
import com.lanvilin.domain.entity.asControllerData
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import com.selrivel.selrivel_sdk.SelrivelScanner
import com.selrivel.model.DeviceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AsbControllersScanRepository : ControllersScanRepository {

    /**
     * Stays null until the first scan, so stopScan called before then does nothing.
     */
    private var internalSelrivelScanner: SelrivelScanner? = null

    private fun provideSelrivelScanner(deviceTypes: List<DeviceType>): SelrivelScanner {
        stopScan()
        return DataKoinModule.getSelriVelScanner(deviceTypes).also {
            internalSelrivelScanner = it
        }
    }

    override fun scan(timeoutMillis: Long, deviceTypes: List<DeviceType>): Flow<List<ControllerData>> {
        return provideSelrivelScanner(deviceTypes)
            .startScanFlow(timeoutMillis)
            .map { devices -> devices.map{ it.asControllerData() } }
    }

    override fun stopScan() {
        internalSelrivelScanner?.stopScan()
    }
}
