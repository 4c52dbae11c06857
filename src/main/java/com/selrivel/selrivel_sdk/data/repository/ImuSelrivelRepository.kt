/*
 * Contract for the IMU configuration, read and written as one object, plus a read-only quality
 * value; each call returns a Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.ImuSelrivelConfig
import com.selrivel.selrivel_sdk.model.ImuSelrivelQuality

interface ImuSelrivelRepository : DeviceRepository {

    suspend fun getImuConfig(): Result<ImuSelrivelConfig>

    suspend fun setImuConfig(config: ImuSelrivelConfig): Result<ImuSelrivelConfig>

    suspend fun getImuQuality(): Result<ImuSelrivelQuality>
}
