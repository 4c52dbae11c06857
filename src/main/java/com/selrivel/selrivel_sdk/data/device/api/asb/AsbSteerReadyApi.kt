/*
 * Pairs a GET and a PUT for each of four settings: steer control, wheel angle, tractor model and
 * actuator type. Each GET asks for a single key. Each PUT goes to the same config path and uses
 * the wrapper of the section its GET reads from: SrDto for the SR keys, EcuDto for the actuator.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Steer-ready tractor settings live in the SR section (SrDto); the actuator type is an ECU key.
 */
interface AsbSteerReadyApi {
    @GET("SR/config?steer_ctrl")
    suspend fun getSteerControl(): AsbSteerControlDto

    @PUT("config")
    suspend fun putSteerControl(@Body steerControl: SrDto<AsbSteerControlDto>): SrDto<AsbSteerControlDto>

    @GET("ECU/config?act_type")
    suspend fun getActuator(): AsbActuatorDto

    @PUT("config")
    suspend fun putActuator(@Body actuator: EcuDto<AsbActuatorDto>): EcuDto<AsbActuatorDto>

    @GET("SR/config?angle")
    suspend fun getWheelsAngle(): AsbWheelsAngleDto

    @PUT("config")
    suspend fun putWheelsAngle(@Body angle: SrDto<AsbWheelsAngleDto>): SrDto<AsbWheelsAngleDto>

    @GET("SR/config?tractor_model")
    suspend fun getTractorModel(): AsbTractorModelDto

    @PUT("config")
    suspend fun putTractorModel(@Body tractorModel: SrDto<AsbTractorModelDto>): SrDto<AsbTractorModelDto>
}
