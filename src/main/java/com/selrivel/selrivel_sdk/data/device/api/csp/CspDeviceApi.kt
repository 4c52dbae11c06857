package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * The control switch panel keeps its settings in the CSP section; writes are not wrapped.
 */
interface CspDeviceApi {
    @GET("CSP/config?device_mode&device_name")
    suspend fun getDeviceConfig(): CspDeviceDto

    @PUT("CSP/config")
    suspend fun putDeviceConfig(@Body device: CspDeviceDto): CspDeviceDto

    @GET("CSP/config?status_flags")
    suspend fun getStatusFlags(): CspStatusFlagsDto

    @PUT("CSP/config")
    suspend fun reboot(@Body reboot: CspRebootDto = CspRebootDto()): CspRebootDto
}
