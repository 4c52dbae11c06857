/*
 * Messages of the manual wheel override edit screen: view events carrying a new value, a save and
 * a retry, plus an action that closes the progress dialog.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ManualWheelOverrideEvent : IViewEvent {
    data class SetValue(val value: Int) : ManualWheelOverrideEvent()
    object Save : ManualWheelOverrideEvent()
    object TryAgain : ManualWheelOverrideEvent()
}

sealed class ManualWheelOverrideAction : ISingleAction {
    object CloseProgressDialog : ManualWheelOverrideAction()
}
