/*
 * MVI contract of the steering calibration screen: events to load info, proceed, go idle, stop
 * calibrating or open tips, and one-shot actions for messages, dialogs, finishing and leaving the
 * flow.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import androidx.annotation.StringRes
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SteeringCalibrationEvent : IViewEvent {
    object LoadInfo : SteeringCalibrationEvent()
    object Proceed : SteeringCalibrationEvent()
    object SetIdleState : SteeringCalibrationEvent()
    object StopCalibrationProcess : SteeringCalibrationEvent()
    object OnTipsClicked : SteeringCalibrationEvent()
}

sealed class SteeringCalibrationSingleAction : ISingleAction {
    /**
     * Carries a string resource id, which the screen resolves into its text.
     */
    data class ShowErrorMessage(@StringRes val message: Int) : SteeringCalibrationSingleAction()
    object FinishCalibration : SteeringCalibrationSingleAction()
    object ExitCalibrationFlow : SteeringCalibrationSingleAction()
    object ShowSuccessStepCalibration : SteeringCalibrationSingleAction()
    object ShowErrorConnectionDialog : SteeringCalibrationSingleAction()
    /**
     * A second connection-error variant, kept apart from the plain one for the case of aborting
     * manual calibration.
     */
    object ShowErrorConnectionDialogAbortManual : SteeringCalibrationSingleAction()
    object ShowTipsDialog : SteeringCalibrationSingleAction()
}

/** A failed precise calibration, with the message to show for it. */
data class SteeringPreciseCalibrationError(@StringRes val msgRes: Int)
