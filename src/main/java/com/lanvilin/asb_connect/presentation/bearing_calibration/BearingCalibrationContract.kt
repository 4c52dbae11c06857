/*
 * Defines the messages between the heading calibration screen and its view model: the events the
 * screen sends and the single actions sent back. It also maps each HeadingCalibrationErrorEntity
 * to a string resource.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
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
    /**
     * Carries a string resource id, whereas ShowErrorMessage carries text that is already built.
     */
    data class ShowErrorEngageDisengaedMessage(@StringRes val message: Int) : BearingCalibrationSingleAction()
    object FinishCalibration : BearingCalibrationSingleAction()
    object ExitCalibrationFlow : BearingCalibrationSingleAction()
    object ShowTipsDialog : BearingCalibrationSingleAction()
}

/** Message for a failed heading calibration, by the device's error code. */
@StringRes
fun getErrorMsg(error: HeadingCalibrationErrorEntity): Int = when (error) {
    // The when has no else, so any new HeadingCalibrationErrorEntity constant needs its own branch
    // here before the code compiles.
    HeadingCalibrationErrorEntity.MANUAL_ABORT -> R.string.heading_calibration_error_manual_abort_or_disengaged
    HeadingCalibrationErrorEntity.SPEED_LOW -> R.string.heading_calibration_speed_too_low_error
    HeadingCalibrationErrorEntity.SPEED_HIGH -> R.string.heading_calibration_speed_too_high_error
    // Three codes share one message: both deviation cases and OTHER. The screen therefore cannot
    // tell these three apart from the text alone.
    HeadingCalibrationErrorEntity.REFERENCE_HIGH_DEVIATION,
    HeadingCalibrationErrorEntity.CALIBRATED_HIGH_DEVIATION,
    HeadingCalibrationErrorEntity.OTHER -> R.string.heading_calibration_other_error_error
    HeadingCalibrationErrorEntity.NONE -> R.string.heading_calibration_error
}
