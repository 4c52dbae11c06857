/*
 * MVI contract of the power wheel step: four view states, idle, progress, success and error, plus
 * heartbeat-check and continue events, and a one-shot proceed action.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class PowerWheelState : IViewState {
    object Idle : PowerWheelState()
    object Progress : PowerWheelState()
    object Success : PowerWheelState()
    object Error : PowerWheelState()
}

sealed class PowerWheelEvent : IViewEvent {
    object CheckHeartBeat : PowerWheelEvent()
    object Continue : PowerWheelEvent()
}

sealed class PowerWheelSingleAction : ISingleAction {
    object Proceed : PowerWheelSingleAction()
}
