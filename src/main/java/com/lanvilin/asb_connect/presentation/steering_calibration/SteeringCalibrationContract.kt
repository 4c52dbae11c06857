/*
 * Maps calibration errors to string resources and derives a square-size label from a vehicle's
 * wheel base; both are extension functions with no shared state.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.selrivel.selrivel_sdk.model.SteeringCalibrationError

/**
 * NONE and any unlisted value fall back to the same generic common_error message.
 */
fun SteeringCalibrationError.getErrorMsg(): Int {
    return when (this) {
        SteeringCalibrationError.OTHER -> R.string.heading_calibration_other_error_error
        SteeringCalibrationError.NONE -> R.string.common_error
        SteeringCalibrationError.NOT_READY -> R.string.accuracy_calibration_not_ready_error
        SteeringCalibrationError.ABORT -> R.string.heading_calibration_error_manual_abort_or_disengaged
        SteeringCalibrationError.SPEED_TOO_HIGH -> R.string.heading_calibration_speed_too_high_error
        SteeringCalibrationError.SPEED_TOO_LOW -> R.string.heading_calibration_speed_too_low_error
        else -> R.string.common_error
    }
}

fun VehicleDetailsEntity.getCalibrationSquare(): String {
    // Example: a wheelBase of 300 in CENTIMETERS gives 300*6/100 = 18 by 300*18/100 = 54, so
    // "18x54"; in any other unit a wheelBase of 120 gives 120*6/12 = 60 by 120*18/12 = 180, so
    // "60x180".
    val unitsToSixFeet = if (lengthUnits == LengthUnits.CENTIMETERS) 100 else 12
    val width = (wheelBase * 6 / unitsToSixFeet).toInt()
    val length = (wheelBase * 18 / unitsToSixFeet).toInt()
    return "${width}x${length}"
}
