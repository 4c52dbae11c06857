/*
 * Reads and writes the ECU keys behind tilt compensation: the on/off state, calibration progress,
 * IMU identity, vehicle geometry, device mounting offsets and magnetic declination. Each getter
 * names its keys as bare query names on the ECU config path. Each setter puts the matching DTO,
 * wrapped in EcuDto, to the shared config path and gets the same wrapped type back.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbTiltApi {
    @GET("ECU/config?tilt_state")
    suspend fun getTiltState(): AsbTiltStateDto

    @PUT("config")
    suspend fun putTiltState(@Body tiltState: EcuDto<AsbTiltStateDto>): EcuDto<AsbTiltStateDto>

    /**
     * Calibration is driven by writing steps with putCalibrationStep and watching this state, and
     * the two use different DTOs.
     */
    @GET("ECU/config?tilt_cal_state")
    suspend fun getCalibrationState(): AsbTiltCalibrationStateDto

    @PUT("config")
    suspend fun putCalibrationStep(@Body step: EcuDto<AsbTiltCalibrationStepDto>): EcuDto<AsbTiltCalibrationStepDto>

    /**
     * IMU type and firmware version are read-only here, and no setter exists for either.
     */
    @GET("ECU/config?imu_type")
    suspend fun getImuModuleType(): AsbImuModuleTypeDto

    @GET("ECU/config?imu_fw_ver")
    suspend fun getImuFirmwareVersion(): AsbFirmwareImu2Dto

    @GET("ECU/config?wheel_base&track_width&side_offset&forward_offset&ant_height")
    suspend fun getTiltVehicleProfile(): AsbTiltVehicleProfileDto

    @PUT("config")
    suspend fun putTiltVehicleProfile(@Body vehicleProfile: EcuDto<AsbTiltVehicleProfileDto>): EcuDto<AsbTiltVehicleProfileDto>

    @GET("ECU/config?veh_length&veh_width")
    suspend fun getVehicleDimensions(): AsbTiltVehicleDimensionsDto

    @PUT("config")
    suspend fun putVehicleDimensions(@Body vehicleDimensions: EcuDto<AsbTiltVehicleDimensionsDto>): EcuDto<AsbTiltVehicleDimensionsDto>

    @GET("ECU/config?dev_off_x&dev_off_y&dev_off_z")
    suspend fun getDeviceLinearOffset(): AsbTiltDeviceLinearOffsetDto

    @PUT("config")
    suspend fun putDeviceLinearOffset(@Body linearOffset: EcuDto<AsbTiltDeviceLinearOffsetDto>): EcuDto<AsbTiltDeviceLinearOffsetDto>

    @GET("ECU/config?dev_roll&dev_pitch&dev_yaw")
    suspend fun getDeviceAngularOffset(): AsbTiltDeviceAngularOffsetDto

    @PUT("config")
    suspend fun putDeviceAngularOffset(@Body angularOffset: EcuDto<AsbTiltDeviceAngularOffsetDto>): EcuDto<AsbTiltDeviceAngularOffsetDto>

    @GET("ECU/config?mag_decl")
    suspend fun getMagneticDeclination(): AsbMagneticDeclinationDto

    @PUT("config")
    suspend fun putMagneticDeclination(@Body magneticDeclination: EcuDto<AsbMagneticDeclinationDto>): EcuDto<AsbMagneticDeclinationDto>
}
