/*
 * Contract for tilt compensation. It switches the tilt state and steps through calibration while
 * reading calibration progress. It also exposes the IMU module type and firmware version, the
 * vehicle profile and dimensions, the device linear and angular offsets, and the magnetic
 * declination. Most of these come as get and set pairs returning the same type in Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.model.FirmwareVersion
import com.selrivel.selrivel_sdk.model.CalibrationStep
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset
import com.selrivel.selrivel_sdk.model.DeviceLinearOffset
import com.selrivel.selrivel_sdk.model.ImuType
import com.selrivel.selrivel_sdk.model.TiltCalibrationState
import com.selrivel.selrivel_sdk.model.TiltState
import com.selrivel.selrivel_sdk.model.TiltVehicleProfile
import com.selrivel.selrivel_sdk.model.VehicleDimensions

interface TiltRepository : DeviceRepository {

    suspend fun getTiltState(): Result<TiltState>

    suspend fun setTiltState(tiltState: TiltState): Result<TiltState>

    suspend fun getCalibrationState(): Result<TiltCalibrationState>

    /**
     * Calibration is driven by sending a step; progress is read through getCalibrationState, which
     * returns a different type.
     */
    suspend fun setCalibrationStep(step: CalibrationStep): Result<CalibrationStep>

    /**
     * The IMU module type and its firmware version are read-only here.
     */
    suspend fun getImuModuleType(): Result<ImuType>

    suspend fun getImuFirmwareVersion(): Result<FirmwareVersion>

    suspend fun getTiltVehicleProfile(): Result<TiltVehicleProfile>

    suspend fun setTiltVehicleProfile(vehicleProfile: TiltVehicleProfile): Result<TiltVehicleProfile>

    suspend fun getVehicleDimensions(): Result<VehicleDimensions>

    suspend fun setVehicleDimensions(vehicleDimensions: VehicleDimensions): Result<VehicleDimensions>

    suspend fun getDeviceLinearOffset(): Result<DeviceLinearOffset>

    suspend fun setDeviceLinearOffset(linearOffset: DeviceLinearOffset): Result<DeviceLinearOffset>

    suspend fun getDeviceAngularOffset(): Result<DeviceAngularOffset>

    suspend fun setDeviceAngularOffset(angularOffset: DeviceAngularOffset): Result<DeviceAngularOffset>

    /**
     * Declination is a bare Double; this contract does not fix its unit.
     */
    suspend fun getMagneticDeclination(): Result<Double>

    suspend fun setMagneticDeclination(magneticDeclination: Double): Result<Double>
}
