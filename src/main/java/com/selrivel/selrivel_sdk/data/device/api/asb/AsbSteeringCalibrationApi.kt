/*
 * Drives steering calibration by writing a command into the ECU section, then polling progress
 * from the steering_cal section. One GET covers state, istate, error and both turn counts. The
 * asymmetry value is read and written on its own in the ECU section.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Commands go to the ECU section as {"ecu":{"steering_cal":{"command":N}}}; the progress is read
 * from the steering_cal section.
 */
internal interface AsbSteeringCalibrationApi {
    @PUT("config")
    suspend fun putSteeringCalibrationCommand(
        @Body command: EcuDto<AsbSteeringCalibrationCommandWrapperDto>,
    ): EcuDto<AsbSteeringCalibrationCommandResponseDto>

    @GET("steering_cal/config?state&istate&error&Lturns&Rturns")
    suspend fun getSteeringCalibrationStatus(): AsbSteeringCalibrationStatusDto

    @GET("ECU/config?steer_asymmetry")
    suspend fun getSteeringAsymmetry(): AsbSteeringCalibrationAsymmetryDto

    @PUT("config")
    suspend fun putSteeringAsymmetry(
        @Body asymmetry: EcuDto<AsbSteeringCalibrationAsymmetryDto>,
    ): EcuDto<AsbSteeringCalibrationAsymmetryDto>
}
