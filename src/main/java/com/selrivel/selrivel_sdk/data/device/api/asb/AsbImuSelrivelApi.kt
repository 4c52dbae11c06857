/*
 * Reads IMU rate and auto-calibration keys, or the four calibration-quality keys, from the ECU
 * section; only the config pair is written back, wrapped in EcuDto.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbImuSelrivelApi {
    @GET("ECU/config?imu_rate&imu_autocal")
    suspend fun getImuConfig(): AsbImuSelrivelConfigDto

    @PUT("config")
    suspend fun putImuConfig(@Body config: EcuDto<AsbImuSelrivelConfigDto>): EcuDto<AsbImuSelrivelConfigDto>

    @GET("ECU/config?imu_cal_sys&imu_cal_gyr&imu_cal_acc&imu_cal_mag")
    suspend fun getImuQuality(): AsbImuSelrivelQualityDto
}
