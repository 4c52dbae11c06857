package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class CalibrationTurnAngleEvent : IViewEvent {
    object LoadProfiles : CalibrationTurnAngleEvent()
    object GoNext : CalibrationTurnAngleEvent()
    object OnShowTipsClick : CalibrationTurnAngleEvent()
}

sealed class CalibrationTurnAngleSingleAction : ISingleAction {
    object Exit : CalibrationTurnAngleSingleAction()
    object SuccessfullyCalibrated : CalibrationTurnAngleSingleAction()
    data class ShowAngleDialog(val installationId: Int) : CalibrationTurnAngleSingleAction()
    object ShowLostConnectionDialog : CalibrationTurnAngleSingleAction()
    data class ShowUpdateDialogFragment(val powerSteerUpdateEntity: PowerSteerVersionEntity) : CalibrationTurnAngleSingleAction()
    object ShowCalibrationError : CalibrationTurnAngleSingleAction()
    data class ShowErrorCoefficientDialog(val installationId: Int) : CalibrationTurnAngleSingleAction()
    object ShowTips : CalibrationTurnAngleSingleAction()
}
