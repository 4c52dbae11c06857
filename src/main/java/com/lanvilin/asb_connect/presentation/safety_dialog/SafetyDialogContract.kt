/*
 * MVI contract of the safety dialog. A checkbox event carries the ticked flag, and a reduce event
 * copies it into the state. The agree click pairs with single actions that close the dialog once
 * acceptance is sent or show an error message.
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

/** [isAccepted]: the user ticked that they read the safety notes; Agree is enabled only then. */
data class SafetyDialogState(val isAccepted: Boolean = false) : IViewState

sealed class SafetyDialogEvent : IViewEvent {
    data class OnClickedCheckboxAgree(val isChecked: Boolean) : SafetyDialogEvent()
    object OnClickedButtonAgree : SafetyDialogEvent()
}

sealed class SafetyDialogAction : ISingleAction {
    object CloseDialogOnSendAcceptanceSuccess : SafetyDialogAction()
    object ShowErrorMessage : SafetyDialogAction()
}

sealed class SafetyDialogReduceEvents : IReduceEvent<SafetyDialogState> {
    data class OnCheckBoxCheckChanged(val isChecked: Boolean) : SafetyDialogReduceEvents() {
        /**
         * Only isAccepted is replaced, and it takes the value as given, so unticking sets it back
         * to false.
         */
        override fun reduce(previousState: SafetyDialogState): SafetyDialogState =
            previousState.copy(isAccepted = isChecked)
    }
}
