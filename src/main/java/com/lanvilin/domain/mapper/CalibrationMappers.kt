/*
 * Converts wheel calibration and tilt compensation between the app's entities and SDK models,
 * field by field with no unit change or rounding.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.entity.wheel.WheelCalibrationEntity
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset
import com.selrivel.selrivel_sdk.model.WheelCalibration

fun WheelCalibration.toWheelCalibrationEntity() = WheelCalibrationEntity(
    maxSteerAngle = maxSteerAngle,
    angleCoefficient = angleCoefficient,
)

/**
 * Inverse of toWheelCalibrationEntity; a round trip keeps both values.
 */
fun WheelCalibrationEntity.toWheelCalibration() = WheelCalibration(
    maxSteerAngle = maxSteerAngle,
    angleCoefficient = angleCoefficient,
)

/**
 * Tilt is the roll of the controller, yawn its yaw.
 */
fun CompensationParamsEntity.toTiltVehicleAngular() = DeviceAngularOffset(
    roll = steeringControllerTilt,
    pitch = steeringControllerPitch,
    yaw = steeringControllerYawn,
)

/**
 * The SDK offset carries no installation, so the caller supplies the id the compensation belongs
 * to.
 */
fun DeviceAngularOffset.toCompensationParams(installationId: Int) = CompensationParamsEntity(
    installationId = installationId,
    steeringControllerTilt = roll,
    steeringControllerPitch = pitch,
    steeringControllerYawn = yaw,
)
