package com.selrivel.selrivel_sdk.model

/**
 * Tilt calibration state as the device reports it. A failed step sends the device back to
 * DISABLED, so the step that failed is known only from the state before.
 */
enum class CalibrationState(val value: Int) {
    DISABLED(0),
    STEP_1(1),
    STEP_1_DONE(2),
    STEP_2(3),
    DONE(4);

    companion object {
        fun valueOf(value: Int): CalibrationState = entries.firstOrNull { it.value == value }
            ?: throw IllegalArgumentException("Unknown calibration state: $value")
    }
}

fun CalibrationState.asExternalModel(previousState: CalibrationState): TiltCalibrationState = when (this) {
    CalibrationState.DISABLED -> when (previousState) {
        CalibrationState.STEP_1 -> TiltCalibrationState.STEP_1_FAIL
        CalibrationState.STEP_2 -> TiltCalibrationState.STEP_2_FAIL
        else -> TiltCalibrationState.DISABLED
    }
    CalibrationState.STEP_1 -> TiltCalibrationState.STEP_1_IN_PROGRESS
    CalibrationState.STEP_1_DONE -> TiltCalibrationState.STEP_1_SUCCESS
    CalibrationState.STEP_2 -> TiltCalibrationState.STEP_2_IN_PROGRESS
    CalibrationState.DONE -> TiltCalibrationState.CALIBRATION_SUCCESS
}

/**
 * The state a step command puts the device in.
 */
fun CalibrationStep.asInternalModel(): CalibrationState = when (this) {
    CalibrationStep.STOP -> CalibrationState.DISABLED
    CalibrationStep.STEP_1 -> CalibrationState.STEP_1
    CalibrationStep.STEP_2 -> CalibrationState.STEP_2
}

fun CalibrationStep.asDeviceDto(): com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto<com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltCalibrationStepDto> =
    com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto(com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltCalibrationStepDto(step))
