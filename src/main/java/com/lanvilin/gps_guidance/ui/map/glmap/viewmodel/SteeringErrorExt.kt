/*
 * Turns steering status from the NMEA parser into Android string resource ids for display. The two
 * list builders read an event's error-flag maps, keep the entries flagged "1" and translate each
 * key through the matching enum mapper. The steer-ready mapper is used on its own and returns null
 * when there is nothing to show.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.selrivel.nmea_parser.nmea.model.efr.asb.GenericError
import com.selrivel.nmea_parser.nmea.model.efr.asb.PositioningError
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.alvorix.lanvilin.R

import java.util.LinkedList

/**
 * Adds a string id for each positioning error whose flag equals "1", in the map's iteration order.
 * A null event or a null map gives an empty list, and any other flag value, such as "0", is
 * skipped.
 */
fun SteeringStateEvent?.getPositionErrorList(): LinkedList<Int> {
    val list = this?.gePositionErrors()

    return LinkedList<Int>().apply {
        list?.let { map ->
            map.forEach {
                if (it.value == "1") {
                    add(it.key.getPositionErrorText())
                }
            }
        }
    }
}

/**
 * Filters the generic error map the same way. STEERING_ERROR and CALIBRATION_ERROR use the same
 * texts as the positioning errors of those names, so a caller that merges both lists may see
 * repeated ids.
 */
fun SteeringStateEvent?.getGenericErrorList(): LinkedList<Int> {
    val list = this?.geGenericErrors()

    return LinkedList<Int>().apply {
        list?.let { map ->
            map.forEach {
                if (it.value == "1") {
                    add(it.key.getGenericErrorText())
                }
            }
        }
    }
}

/**
 * This when has no else branch, so adding a PositioningError constant stops compilation until it
 * gets a text here.
 */
fun PositioningError.getPositionErrorText(): Int {
    return when (this) {
        PositioningError.NO_POSITIONING_INFO -> R.string.no_position_info
        PositioningError.INACCURATE_POSITION -> R.string.inaccurate_position
        PositioningError.INACCURATE_HEADING -> R.string.inaccurate_heading
        PositioningError.POSITION_JUMP -> R.string.position_jump
        PositioningError.HEADING_JUMP -> R.string.heading_jump
        PositioningError.MOVEMENT_TIMEOUT -> R.string.movement_timeout
        PositioningError.SPEED_TOO_LOW -> R.string.speed_too_low
        PositioningError.SPEED_TOO_HIGH -> R.string.speed_too_high
        // Point, line and curve errors share one wrong-value text, so the positioning list can
        // hold this id up to three times.
        PositioningError.POINT_ERROR -> R.string.wrong_value_error
        PositioningError.LINE_ERROR -> R.string.wrong_value_error
        PositioningError.CURVE_ERROR -> R.string.wrong_value_error
        PositioningError.LINE_NOT_FOUND -> R.string.line_not_found
        PositioningError.FAR_FROM_PASS -> R.string.far_from_pass
        PositioningError.WRONG_DIRECTION -> R.string.wrong_direction
        PositioningError.STEERING_ERROR -> R.string.steering_error
        PositioningError.CALIBRATION_ERROR -> R.string.calibration_error
    }
}

/**
 * Like the positioning mapper, this has no fallback branch, so every GenericError constant must be
 * listed.
 */
fun GenericError.getGenericErrorText(): Int {
    return when (this) {
        GenericError.LOST_ACTUATOR -> R.string.lost_connection_actuator
        GenericError.LOST_TERMINAL -> R.string.lost_connection_terminal
        GenericError.ACTUATOR_ERROR -> R.string.actuator_error
        GenericError.STEERING_ERROR -> R.string.steering_error
        GenericError.CALIBRATION_ERROR -> R.string.calibration_error
        GenericError.GENERIC_HW_ERROR -> R.string.generic_hw_error
        GenericError.UNKNOWN_ERROR -> R.string.unknown_error
    }
}

/**
 * Returns a nullable id: NO_ERROR gives null, meaning there is no message to show, and each other
 * steer-ready state has its own text.
 */
fun SteerReadyError.getSteerReadyError(): Int? {
    return when (this) {
        SteerReadyError.NO_ERROR -> null
        SteerReadyError.AWARENESS_NOT_DETECTED -> R.string.awareness_not_detected_error
        SteerReadyError.IMPLEMENT_RELEASED_CONTROL -> R.string.implement_released_control_error
        SteerReadyError.OPERATOR_OVERRIDE_FUNCTION -> R.string.operator_override_error
        SteerReadyError.CONTROL_NOT_IN_VALID_POSITION -> R.string.operator_control_not_valid_error
        SteerReadyError.REMOTE_COMMAND_TIMEOUT -> R.string.remote_command_timeout_error
        SteerReadyError.REMOTE_COMMAND_INVALID -> R.string.remote_command_ivalid_error
        SteerReadyError.FUNCTION_NOT_CALIBRATED -> R.string.function_not_calibrated
        SteerReadyError.OPERATOR_CONTROL_FAULT -> R.string.operator_control_fault
        SteerReadyError.FUNCTION_FAULT -> R.string.function_fault_error
        SteerReadyError.HYDRAULIC_OIL_LEVEL_TOO_LOW -> R.string.hydraulic_oil_level_low_error
        SteerReadyError.HYDRAULIC_OIL_TEMPERATURE_TOO_LOW -> R.string.hydraulic_oil_temperature_low_error
        SteerReadyError.GEAR_DOES_NOT_ALLOW -> R.string.gear_not_allow_error
        SteerReadyError.VEHICLE_SPEED_TOO_LOW -> R.string.vehicle_speed_too_low_error
        SteerReadyError.VEHICLE_SPEED_TOO_HIGH -> R.string.vehicle_speed_too_high_error
        SteerReadyError.ALTERNATE_GUIDANCE_SYSTEM_ACTIVE -> R.string.active_alternative_guide_system_error
        SteerReadyError.UNIT_IN_DIAGNOSTIC_MODE -> R.string.control_unit_diagnostic_mode_error
        SteerReadyError.UNSPECIFIED_ERROR -> R.string.unspecified_error
        SteerReadyError.PARAMETER_NOT_SUPPORTED -> R.string.parameter_not_supported_error
    }
}
