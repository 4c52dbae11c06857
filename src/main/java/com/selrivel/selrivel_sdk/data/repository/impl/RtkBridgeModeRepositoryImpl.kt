/*
 * Reads and writes the RTK bridge mode through its data source, wrapping the outcome in a Result.
 * Ordinary exceptions become failures, and cancellation is rethrown. The read maps its response
 * directly, while the write unwraps a nested object from its response before mapping.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.RtkBridgeModeDataSource
import com.selrivel.selrivel_sdk.data.repository.RtkBridgeModeRepository
import com.selrivel.selrivel_sdk.model.RtkBridgeMode
import com.selrivel.selrivel_sdk.model.asRtkBridgeModeDto

import java.util.concurrent.CancellationException

internal class RtkBridgeModeRepositoryImpl(
    private val deviceSource: RtkBridgeModeDataSource
) : RtkBridgeModeRepository {

    override suspend fun getRtkBridgeMode(): Result<RtkBridgeMode> =
        try {
            val rtkBridgeModeDeviceDto = deviceSource.getRtkBridgeModeData()
            Result.success(rtkBridgeModeDeviceDto.asExternalModel())
        } catch (e: CancellationException) {
            // This catch precedes the Exception catch, since CancellationException is an Exception
            // subclass and would otherwise be swallowed as a failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    override suspend fun setRtkBridgeMode(rtkBridgeMode: RtkBridgeMode): Result<RtkBridgeMode> =
        try {
            val rtkBridgeModeDeviceDto = deviceSource.putRtkBridgeModeData(rtkBridgeMode.asRtkBridgeModeDto())
            // The put response holds the mode under nesting, so that inner object is mapped rather
            // than the whole response.
            Result.success(rtkBridgeModeDeviceDto.nesting.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
}
