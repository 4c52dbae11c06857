/*
 * Exposes the Selrivel IMU config read, config write and quality read as suspend calls, each
 * running its API call on ioDispatcher and returning the API's result unchanged.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbImuSelrivelApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuSelrivelConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuSelrivelQualityDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ioDispatcher defaults to Dispatchers.IO and can be swapped, for example for a test dispatcher,
 * because every method switches to it.
 */
internal class AsbImuSelrivelDeviceDataSource(
    private val selrivelApi: AsbImuSelrivelApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getImuConfig(): AsbImuSelrivelConfigDto =
        withContext(ioDispatcher) {
            selrivelApi.getImuConfig()
        }

    /**
     * The returned EcuDto is putImuConfig's answer.
     */
    suspend fun setImuConfig(config: EcuDto<AsbImuSelrivelConfigDto>): EcuDto<AsbImuSelrivelConfigDto> =
        withContext(ioDispatcher) {
            selrivelApi.putImuConfig(config)
        }

    /**
     * Exceptions from the API call pass out of withContext to the caller; none is caught here.
     */
    suspend fun getImuQuality(): AsbImuSelrivelQualityDto =
        withContext(ioDispatcher) {
            selrivelApi.getImuQuality()
        }
}
