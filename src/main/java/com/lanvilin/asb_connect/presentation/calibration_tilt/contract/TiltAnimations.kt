/*
 * Raw animation resources for the tilt calibration screens, one function per screen: those
 * numbered 1 belong to step one, and those numbered 2 and the 180-degree turn belong to step two.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import androidx.annotation.RawRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.VehicleType

// Tilt calibration animations: the tractor artwork for VEHICLE, the combine artwork otherwise.

@RawRes
fun VehicleType.getMarkPositionAnimation(): Int =
    if (this == VehicleType.VEHICLE) R.raw.tilt_mark_position else R.raw.tilt_mark_position_combine

/**
 * Timed reading animation of step one.
 */
@RawRes
fun VehicleType.getTiltCalibrationTime1Animation(): Int =
    if (this == VehicleType.VEHICLE) R.raw.tilt_calibration_time_1 else R.raw.tilt_calibration_time_1_combine

/**
 * Step one result when its reading succeeds.
 */
@RawRes
fun VehicleType.getSuccessTiltStep1(): Int =
    if (this == VehicleType.VEHICLE) R.raw.tilt_success_step_1 else R.raw.tilt_success_step_1_combine

/**
 * Step one result when its reading fails.
 */
@RawRes
fun VehicleType.getErrorTiltStep1(): Int =
    if (this == VehicleType.VEHICLE) R.raw.tilt_error_step_1 else R.raw.tilt_error_step_1_combine

/**
 * Turning the vehicle around before step two, the position Step.Second expects.
 */
@RawRes
fun VehicleType.getRotateVehicle180Animation(): Int =
    if (this == VehicleType.VEHICLE) R.raw.tilt_rotate_vehicle_180 else R.raw.tilt_rotate_vehicle_180_combine

/**
 * Timed reading animation of step two.
 */
@RawRes
fun VehicleType.getTiltCalibrationTime2Animation(): Int =
    if (this == VehicleType.VEHICLE) R.raw.tilt_calibration_time_2 else R.raw.tilt_calibration_time_2_combine

/**
 * Step two result when its reading succeeds.
 */
@RawRes
fun VehicleType.getSuccessTiltStep2(): Int =
    if (this == VehicleType.VEHICLE) R.raw.tilt_success_step_2 else R.raw.tilt_success_step_2_combine

/**
 * Step two result when its reading fails.
 */
@RawRes
fun VehicleType.getErrorTiltStep2(): Int =
    if (this == VehicleType.VEHICLE) R.raw.tilt_error_step_2 else R.raw.tilt_error_step_2_combine
