/*
 * Reads and writes the base-station NTRIP settings on an L2 device, turning device DTOs into the
 * shared NtripConfig model and wrapping each outcome in a Result instead of throwing.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.l2.asL2NtripBaseDto
import com.selrivel.selrivel_sdk.data.device.source.l2.L2NtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.model.NtripConfig
import java.util.concurrent.CancellationException

class L2NtripBaseConfigRepository(
    private val deviceSource: L2NtripDeviceDataSource
) :NtripRepository {
    override suspend fun getNtripConfig(): Result<NtripConfig> {
        return try {
            Result.success(deviceSource.getBaseNtrip().asExternalModel())
        } catch (e:CancellationException){
            // Rethrown before the general catch because CancellationException is itself an
            // Exception; catching it there would turn coroutine cancellation into an ordinary
            // failure.
            throw e
        }catch (e:Exception){
            Result.failure(e)
        }
    }

    override suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig> {
        return try {
            Result.success(deviceSource.setBaseNtrip(ntripConfig.asL2NtripBaseDto()).asExternalModel())
        } catch (e:CancellationException){
            throw e
        }catch (e:Exception){
            Result.failure(e)
        }
    }
}
