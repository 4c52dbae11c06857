/*
 * Reads and writes the L2 device's log server setting. The model is turned into the L2 DTO for the
 * PUT, the device's reply is mapped back, and deviceCall turns any thrown error into
 * Result.failure.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2LogServerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LogServerRepository
import com.selrivel.selrivel_sdk.model.LogServer
import com.selrivel.selrivel_sdk.model.asL2DeviceDto

class L2LogServerRepository(
    private val deviceSource: L2LogServerDeviceDataSource,
) : LogServerRepository {

    override suspend fun getLogServer(): Result<LogServer> = deviceCall {
        deviceSource.getLogServer().asExternalModel()
    }

    override suspend fun setLogServer(logServer: LogServer): Result<LogServer> = deviceCall {
        deviceSource.putLogServer(logServer.asL2DeviceDto()).asExternalModel()
    }
}

