package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Reads name only the wanted keys of the ECU section; writes go to the shared config path.
 */
interface AsbDeviceApi {
    @GET("ECU/config?device_mode&device_name")
    suspend fun getDeviceConfig(): AsbDeviceDto

    @PUT("config")
    suspend fun putDeviceConfig(@Body device: EcuDto<AsbDeviceDto>): EcuDto<AsbDeviceDto>

    @GET("ECU/config?status_flags")
    suspend fun getStatusFlags(): AsbStatusFlagsDto

    /**
     * The answer carries the delay before the device is back.
     */
    @PUT("config")
    suspend fun reboot(@Body reboot: EcuDto<AsbRebootDto> = EcuDto(AsbRebootDto())): EcuDto<AsbRebootDto>
}
