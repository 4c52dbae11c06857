package com.lanvilin.asb_connect.presentation.bearing_calibration

import androidx.annotation.StringRes
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class BearingCalibrationEvent : IViewEvent {
    object LoadInfo : BearingCalibrationEvent()
    object Proceed : BearingCalibrationEvent()
    object ObtainAndSaveParams : BearingCalibrationEvent()
    object SetIdleState : BearingCalibrationEvent()
    object StopCalibrationProcess : BearingCalibrationEvent()
    object ShowTips : BearingCalibrationEvent()
}

sealed class BearingCalibrationSingleAction : ISingleAction {
    data class ShowErrorMessage(val message: String) : BearingCalibrationSingleAction()
    data class ShowErrorEngageDisengaedMessage(@StringRes val message: Int) : BearingCalibrationSingleAction()
    object FinishCalibration : BearingCalibrationSingleAction()
    object ExitCalibrationFlow : BearingCalibrationSingleAction()
    object ShowTipsDialog : BearingCalibrationSingleAction()
}
