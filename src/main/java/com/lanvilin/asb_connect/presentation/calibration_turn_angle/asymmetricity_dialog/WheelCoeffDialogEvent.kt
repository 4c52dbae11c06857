/*
 * Events the asymmetricity dialog sends to its view model: one asks for stored profile values, the
 * other carries parsed coefficients to save.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class WheelCoeffDialogEvent : IViewEvent {

    object LoadProfiles: WheelCoeffDialogEvent()

    data class SaveCoeffs(val steerScale: Double, val asymmetricity: Double) : WheelCoeffDialogEvent()

}
