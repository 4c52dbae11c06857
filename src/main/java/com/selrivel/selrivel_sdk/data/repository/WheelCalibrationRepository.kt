/*
 * Declares wheel-angle calibration on a device. It reads and writes the stored calibration, fixes
 * the left and right sides, and finishes with a wheel angle. It also covers the max steer angle,
 * deadband and deadband calibration values. Several getters return a Result whose value may be
 * null.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.DeadBandCalibration
import com.selrivel.selrivel_sdk.model.WheelCalibration

interface WheelCalibrationRepository : DeviceRepository {

    suspend fun getCalibration() : Result<WheelCalibration?>

    suspend fun setCalibration(calibration: WheelCalibration) : Result<WheelCalibration>

    /**
     * The left and right fixes each return a Double; finishCalibration takes the angle separately
     * and returns the whole WheelCalibration.
     */
    suspend fun fixLeftSide() : Result<Double>

    suspend fun fixRightSide() : Result<Double>

    suspend fun finishCalibration(wheelAngle: Double) : Result<WheelCalibration>

    suspend fun getSteerMaxAngle() : Result<Double?>

    suspend fun setSteerMaxAngle(steerMaxAngle: Double) : Result<Double>

    suspend fun getWheelDeadband() : Result<Double?>

    suspend fun setWheelDeadband(deadband: Double) : Result<Double>

    suspend fun getDeadBandCalibration() : Result<DeadBandCalibration?>

    suspend fun setDeadbandCalibration(deadBandCalibration: DeadBandCalibration) : Result<DeadBandCalibration>

    suspend fun putImuCanModuleStatus(status: Boolean) :Result<Boolean>
}
