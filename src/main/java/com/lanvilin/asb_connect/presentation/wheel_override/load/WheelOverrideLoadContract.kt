/*
 * Messages of the wheel override load screen: a Load event goes in, and the screen gets back
 * either a move to the edit screen carrying an integer value or an error.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class WheelOverrideLoadEvent : IViewEvent {
    object Load : WheelOverrideLoadEvent()
}

sealed class WheelOverrideLoadAction : ISingleAction {
    data class GoToEditScreen(val value: Int) : WheelOverrideLoadAction()
    object ShowError : WheelOverrideLoadAction()
}
