/*
 * Reads and writes wheel calibration values on the ECU, and runs a two-step calibration that
 * measures the steering motor's position at each lock. fixLeftSide and fixRightSide each read the
 * power-steer position and store it in this instance. finishCalibration needs both stored values
 * and turns them, with the given wheel angle, into a WheelCalibration. It writes that calibration
 * and returns what the device echoes. The other methods are single data source calls inside
 * deviceCall, each returning a Result.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanImuEnableDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerMaxAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelDeadbandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.ImuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPowerSteerDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbWheelCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.model.DeadBandCalibration
import com.selrivel.selrivel_sdk.model.WheelCalibration
import com.selrivel.selrivel_sdk.model.asDeviceDto
import com.selrivel.selrivel_sdk.utils.format
import kotlin.math.abs

/**
 * Wheel angle calibration: the wheels are turned to full lock on each side and the steering
 * motor's position is fixed there; with the wheel angle measured at full lock, the factor from
 * motor position to wheel angle follows from the distance between the two positions.
 */
internal class AsbWheelCalibrationRepository(
    private val wheelSource: AsbWheelCalibrationDeviceDataSource,
    private val powerSteerSource: AsbPowerSteerDeviceDataSource,
) : WheelCalibrationRepository {

    /**
     * These values are held only in this instance's memory and never cleared, so a fixed side
     * stays in use for later finishCalibration calls until it is fixed again.
     */
    private var leftPosition: Double? = null
    private var rightPosition: Double? = null

    override suspend fun getCalibration(): Result<WheelCalibration?> = deviceCall {
        wheelSource.getWheelCalibration().asExternalModel()
    }

    override suspend fun setCalibration(calibration: WheelCalibration): Result<WheelCalibration> = deviceCall {
        wheelSource.putWheelCalibration(calibration.asDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun fixLeftSide(): Result<Double> = deviceCall {
        // The position is stored before the result is returned, so the caller gets the same value
        // that finishCalibration will use.
        powerSteerSource.getPowersteerStatus().position.also { leftPosition = it }
    }

    override suspend fun fixRightSide(): Result<Double> = deviceCall {
        powerSteerSource.getPowersteerStatus().position.also { rightPosition = it }
    }

    /**
     * wheelAngle is the wheel angle (degrees) at full lock. Both sides must have been fixed, on
     * different positions.
     */
    override suspend fun finishCalibration(wheelAngle: Double): Result<WheelCalibration> = deviceCall {
        val left = checkNotNull(leftPosition) { "Left side is not fixed" }
        val right = checkNotNull(rightPosition) { "Right side is not fixed" }
        // The order of the sides does not matter because of abs: left -200 and right 300 give a
        // half range of 250.
        val halfRange = abs(right - left) / 2
        check(halfRange > 0.0) { "Left and right side are the same position" }
        // With wheelAngle 30 and a half range of 250, the coefficient is 0.12 degrees per unit of
        // motor position, and maxSteerAngle is set to 30.
        val calibration = WheelCalibration(maxSteerAngle = wheelAngle, angleCoefficient = wheelAngle / halfRange)
        wheelSource.putWheelCalibration(calibration.asDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getSteerMaxAngle(): Result<Double?> = deviceCall {
        wheelSource.getSteerMaxAngle().asExternalModel()
    }

    override suspend fun setSteerMaxAngle(steerMaxAngle: Double): Result<Double> = deviceCall {
        // The angle passes through format(5) before it is placed in AsbSteerMaxAngleDto and
        // EcuDto; setWheelDeadband does the same.
        wheelSource.putSteerMaxAngle(EcuDto(AsbSteerMaxAngleDto(steerMaxAngle.format(5)))).nesting.asExternalModel()
    }

    override suspend fun getWheelDeadband(): Result<Double?> = deviceCall {
        wheelSource.getWheelDeadband().asExternalModel()
    }

    override suspend fun setWheelDeadband(deadband: Double): Result<Double> = deviceCall {
        wheelSource.putWheelDeadband(EcuDto(AsbWheelDeadbandDto(deadband.format(5)))).nesting.asExternalModel()
    }

    override suspend fun getDeadBandCalibration(): Result<DeadBandCalibration?> = deviceCall {
        wheelSource.getDeadbandCalibration().asExternalModel()
    }

    override suspend fun setDeadbandCalibration(deadBandCalibration: DeadBandCalibration): Result<DeadBandCalibration> =
        deviceCall { wheelSource.putDeadbandCalibration(deadBandCalibration.asDeviceDto()).nesting.asExternalModel() }

    override suspend fun putImuCanModuleStatus(status: Boolean): Result<Boolean> = deviceCall {
        // The request is nested three deep (CanDto, then ImuDto, then the enable flag), with true
        // sent as 1 and false as 0.
        val answer = wheelSource.putImuCanModuleStatus(CanDto(ImuDto(AsbCanImuEnableDto(if (status) 1 else 0))))
        // Only an echoed enable of exactly 1 gives true.
        answer.nesting.nesting.enable == 1
    }
}
