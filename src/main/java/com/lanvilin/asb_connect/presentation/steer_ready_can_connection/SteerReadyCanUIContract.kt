/*
 * MVI contract of the steer-ready CAN check. The view model starts in Idle, CheckHeartBeat moves
 * it to Progress and then to Success or Error, and Continue sends a one-shot Proceed.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class SteerReadyCanUIState : IViewState {
    object Idle : SteerReadyCanUIState()
    object Progress : SteerReadyCanUIState()
    object Success : SteerReadyCanUIState()
    object Error : SteerReadyCanUIState()
}

sealed class SteerReadyCanUIEvent : IViewEvent {
    object CheckHeartBeat : SteerReadyCanUIEvent()
    object Continue : SteerReadyCanUIEvent()
}

sealed class SteerReadyCanUISingleAction : ISingleAction {
    object Proceed : SteerReadyCanUISingleAction()
}
