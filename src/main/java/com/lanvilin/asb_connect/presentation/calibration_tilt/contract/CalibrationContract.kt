/*
 * Defines the events the calibration screen sends and the single actions it gets back.
 * UpdateVersionsForCalibration is the only action that carries data, a PowerSteerVersionEntity.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class CalibrationEvent : IViewEvent {
    object CloseCalibration : CalibrationEvent()
    object OnCompleteCalibrationClick : CalibrationEvent()
    object Recalibrate : CalibrationEvent()
    object CheckRecentStateOnASB : CalibrationEvent()
    object StopCalibration : CalibrationEvent()
    object TurnOnTilt : CalibrationEvent()

    /** A null step ends the flow on the success view. */
    data class NextProgressStep(val nextStep: Step?) : CalibrationEvent()
}

/**
 * The data-free actions are objects, so each is a single shared instance and handlers can match on
 * it directly.
 */
sealed class CalibrationSingleAction : ISingleAction {
    object SkipCalibration : CalibrationSingleAction()
    object Calibrated : CalibrationSingleAction()
    object CheckConnectionToAsb : CalibrationSingleAction()
    object CalibrationNotPossible : CalibrationSingleAction()
    data class UpdateVersionsForCalibration(val powerSteerUpdateEntity: PowerSteerVersionEntity) : CalibrationSingleAction()
}
