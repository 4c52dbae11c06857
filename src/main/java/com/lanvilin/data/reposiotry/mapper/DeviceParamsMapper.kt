/*
 * Converts between the SDK's device models and the domain's entities. Steering hold maps to the
 * autosteering disengage status and back, the heading calibration status maps to its domain
 * entity, and calibration commands and CAN track progress map to SDK types. Each enum mapping is a
 * when with every constant and no else branch. Adding a constant to an enum that is mapped from
 * therefore fails compilation until the new constant is handled here.
 */
package com.lanvilin.data.reposiotry.mapper

import com.lanvilin.domain.entity.can.CanTrackProgress
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationStateEntity
import com.selrivel.selrivel_sdk.model.CanTask
import com.selrivel.selrivel_sdk.model.HeadingCalibrationCommand
import com.selrivel.selrivel_sdk.model.HeadingCalibrationError
import com.selrivel.selrivel_sdk.model.HeadingCalibrationState
import com.selrivel.selrivel_sdk.model.HeadingCalibrationStatus
import com.selrivel.selrivel_sdk.model.SteeringHoldState

/**
 * The disengage switch is on while the device's steering hold is enabled.
 */
fun SteeringHoldState.toDomain(): AutosteeringDisengageStatus = when (this) {
    // ENABLED maps to ACTIVE. toData below is the exact inverse, so a round trip keeps the value.
    SteeringHoldState.ENABLED -> AutosteeringDisengageStatus.ACTIVE
    SteeringHoldState.DISABLED -> AutosteeringDisengageStatus.INACTIVE
}

fun AutosteeringDisengageStatus.toData(): SteeringHoldState = when (this) {
    AutosteeringDisengageStatus.ACTIVE -> SteeringHoldState.ENABLED
    AutosteeringDisengageStatus.INACTIVE -> SteeringHoldState.DISABLED
}

/**
 * A finished calibration (SUCCESS) reads as IDLE, as the calibration screen expects after START.
 */
fun HeadingCalibrationStatus.toDomain(): HeadingCalibrationEntity = HeadingCalibrationEntity(
    state = when (state) {
        // DISABLED and SUCCESS both become IDLE, so this mapping cannot be reversed: an IDLE
        // entity does not tell whether a calibration has finished.
        HeadingCalibrationState.DISABLED,
        HeadingCalibrationState.SUCCESS -> HeadingCalibrationStateEntity.IDLE
        HeadingCalibrationState.IN_PROGRESS -> HeadingCalibrationStateEntity.IN_PROGRESS
        HeadingCalibrationState.FAILED -> HeadingCalibrationStateEntity.FAILED
    },
    error = when (error) {
        // Errors map one to one by name.
        HeadingCalibrationError.NONE -> HeadingCalibrationErrorEntity.NONE
        HeadingCalibrationError.MANUAL_ABORT -> HeadingCalibrationErrorEntity.MANUAL_ABORT
        HeadingCalibrationError.SPEED_LOW -> HeadingCalibrationErrorEntity.SPEED_LOW
        HeadingCalibrationError.SPEED_HIGH -> HeadingCalibrationErrorEntity.SPEED_HIGH
        HeadingCalibrationError.REFERENCE_HIGH_DEVIATION -> HeadingCalibrationErrorEntity.REFERENCE_HIGH_DEVIATION
        HeadingCalibrationError.CALIBRATED_HIGH_DEVIATION -> HeadingCalibrationErrorEntity.CALIBRATED_HIGH_DEVIATION
        HeadingCalibrationError.OTHER -> HeadingCalibrationErrorEntity.OTHER
    },
)

fun HeadingCalibrationCommandEntity.toData(): HeadingCalibrationCommand = when (this) {
    HeadingCalibrationCommandEntity.START -> HeadingCalibrationCommand.START
    HeadingCalibrationCommandEntity.CANCEL -> HeadingCalibrationCommand.CANCEL
}

/**
 * Copies area, length and elapsed time field by field, with no change of units.
 */
fun CanTrackProgress.toApiData(): CanTask = CanTask(area = area, length = length, elapsedTime = elapsedTime)
