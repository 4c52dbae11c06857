package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * L2 receivers keep their settings in the L2 section; writes are not wrapped.
 */
interface L2DeviceApi {
    @GET("L2/config?device_mode&device_name")
    suspend fun getDeviceConfig(): L2DeviceDto

    @PUT("L2/config")
    suspend fun putDeviceConfig(@Body device: L2DeviceDto): L2DeviceDto

    @GET("L2/config?status_flags")
    suspend fun getStatusFlags(): L2StatusFlagsDto

    @PUT("L2/config")
    suspend fun reboot(@Body reboot: L2RebootDto = L2RebootDto()): L2RebootDto
}
