/*
 * Reads the two heading-calibration keys of the ECU section and PUTs a calibration command wrapped
 * in EcuDto to the shared config path, which returns the same wrapped type.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbHeadingCalibrationApi {
    @GET("ECU/config?head_cal_state&head_cal_error")
    suspend fun getHeadingCalibrationStatus(): AsbHeadingCalibrationStatusDto

    @PUT("config")
    suspend fun putHeadingCalibrationCommand(
        @Body command: EcuDto<AsbHeadingCalibrationCommandDto>,
    ): EcuDto<AsbHeadingCalibrationCommandDto>
}
