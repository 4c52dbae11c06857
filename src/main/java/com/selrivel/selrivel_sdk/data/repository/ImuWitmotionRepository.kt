/*
 * Contract for reading and writing this IMU's configuration as one whole object, each wrapped in
 * Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.ImuWitmotionConfig

interface ImuWitmotionRepository : DeviceRepository {

    suspend fun getImuConfig(): Result<ImuWitmotionConfig>

    suspend fun setImuConfig(config: ImuWitmotionConfig): Result<ImuWitmotionConfig>
}
