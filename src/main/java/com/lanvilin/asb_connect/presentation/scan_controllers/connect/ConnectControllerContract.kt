/*
 * Contract of the connect-controller step: events to connect or continue, and one-shot actions
 * that report the connection result as a flag or tell the screen to proceed.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ConnectControllerEvent : IViewEvent {
    object ConnectToController : ConnectControllerEvent()
    object OnContinueButtonClick : ConnectControllerEvent()
}

sealed class ConnectControllerAction : ISingleAction {
    data class OnControllerConnected(val isConnected: Boolean) : ConnectControllerAction()
    object Proceed : ConnectControllerAction()
}
