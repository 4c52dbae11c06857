/*
 * Reads and writes steering calibration keys on the ECU: GETs select keys from ECU/config by bare
 * query names, and PUTs send the same DTOs wrapped in EcuDto to the shared config path. The GETs
 * overlap; for example, steer_scale comes back from both getWheelCalibration and
 * getDeadbandCalibration. An IMU enable flag is written through a different nesting of wrappers.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanImuEnableDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbDeadbandCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerMaxAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelDeadbandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.ImuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbWheelCalibrationApi {
    /**
     * Returns steer_scale with steer_maxangle; getSteerMaxAngle reads steer_maxangle on its own.
     */
    @GET("ECU/config?steer_scale&steer_maxangle")
    suspend fun getWheelCalibration(): AsbWheelCalibrationDto

    @PUT("config")
    suspend fun putWheelCalibration(@Body wheelCalibration: EcuDto<AsbWheelCalibrationDto>): EcuDto<AsbWheelCalibrationDto>

    @GET("ECU/config?steer_maxangle")
    suspend fun getSteerMaxAngle(): AsbSteerMaxAngleDto

    @PUT("config")
    suspend fun putSteerMaxAngle(@Body steerMaxAngleDto: EcuDto<AsbSteerMaxAngleDto>): EcuDto<AsbSteerMaxAngleDto>

    /**
     * Returns steer_deadband with steer_scale; getWheelDeadband reads steer_deadband on its own.
     */
    @GET("ECU/config?steer_deadband&steer_scale")
    suspend fun getDeadbandCalibration(): AsbDeadbandCalibrationDto

    @PUT("config")
    suspend fun putDeadbandCalibration(@Body deadband: EcuDto<AsbDeadbandCalibrationDto>): EcuDto<AsbDeadbandCalibrationDto>

    @GET("ECU/config?steer_deadband")
    suspend fun getWheelDeadband(): AsbWheelDeadbandDto

    @PUT("config")
    suspend fun putWheelDeadband(@Body deadband: EcuDto<AsbWheelDeadbandDto>): EcuDto<AsbWheelDeadbandDto>

    /**
     * The body nests the DTO in ImuDto inside CanDto rather than in EcuDto, and there is no
     * matching GET here.
     */
    @PUT("config")
    suspend fun putImuCanModuleStatus(@Body status: CanDto<ImuDto<AsbCanImuEnableDto>>): CanDto<ImuDto<AsbCanImuEnableDto>>
}
