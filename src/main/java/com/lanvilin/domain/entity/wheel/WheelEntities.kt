package com.lanvilin.domain.entity.wheel

/**
 * Wheel-angle sensor calibration: largest steering angle (degrees) and angle scale.
 */
data class WheelCalibrationEntity(
    val maxSteerAngle: Double,
    val angleCoefficient: Double,
)

/**
 * Steering-wheel override threshold of the motor.
 */
data class WheelOverrideEntity(
    val value: Int,
)
