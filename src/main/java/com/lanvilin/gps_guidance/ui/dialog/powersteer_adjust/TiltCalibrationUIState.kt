package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

/** Whether tilt compensation can be used for the selected vehicle profile. */
sealed interface TiltCalibrationUIState {
    data object Calibrated : TiltCalibrationUIState
    data object NotCalibrated : TiltCalibrationUIState
    data object NotSelectedProfile : TiltCalibrationUIState
}
