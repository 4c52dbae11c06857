package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbImuWitmotionApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuWitmotionConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wraps the Witmotion IMU API. Unlike the Selrivel source, it has no quality query. Each call is
 * shifted to ioDispatcher.
 */
internal class AsbImuWitmotionDeviceDataSource(
    private val witmotionApi: AsbImuWitmotionApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getImuConfig(): AsbImuWitmotionConfigDto =
        withContext(ioDispatcher) {
            witmotionApi.getImuConfig()
        }

    /**
     * Returns putImuConfig's EcuDto response rather than the config argument. Errors from the API
     * propagate uncaught.
     */
    suspend fun setImuConfig(config: EcuDto<AsbImuWitmotionConfigDto>): EcuDto<AsbImuWitmotionConfigDto> =
        withContext(ioDispatcher) {
            witmotionApi.putImuConfig(config)
        }
}
